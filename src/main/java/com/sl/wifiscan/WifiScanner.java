/*
 * Lists the hotspots the device sees, the connected one first, and turns them into a JSON array of
 * objects tagged with a retailer id. With Wi-Fi off, the list and so the array are empty.
 */
package com.sl.wifiscan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WifiScanner {

	private WifiManager wifiManager;

	public WifiScanner(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前连接的热点排在最前，其后是扫描到的其他热点. */
	private List scanAccessPoints() {

		List accessPoints = null;

		if (wifiManager.isWifiEnabled()) {
			WifiAccessPoint wifiInfo = null;
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				String mac = info.getBSSID();
				int rssi = info.getRssi();
				String ssid = info.getSSID();
				// From API 17 the connected SSID comes in double quotes, which the SSID filter
				// rejects; scan results carry it bare.
				if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
					// The length check keeps a lone quote out of substring(1, 0), which would
					// throw; a quoted Cafe comes out as Cafe.
					ssid = ssid.substring(1, ssid.length() - 1);
				}
				wifiInfo = new WifiAccessPoint(this, mac, rssi, ssid);
			}

			accessPoints = new ArrayList();
			if (wifiInfo != null) {
				accessPoints.add(wifiInfo);
			}

			List results = wifiManager.getScanResults();
			for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
				ScanResult result = (ScanResult) iterator.next();
				WifiAccessPoint accessPoint = new WifiAccessPoint(this, result);
				// A scan entry is skipped only when both its BSSID and its level match the
				// connected one; with no connection, wifiInfo is null and every entry is kept.
				if (!(accessPoint.equals(wifiInfo))) {
					accessPoints.add(accessPoint);
				}
			}
		} else {
			accessPoints = new ArrayList();
		}

		return accessPoints;
	}

	public final JSONArray toJsonArray(int retailerId) {

		JSONArray jsonArray = new JSONArray();
		try {

			List aps = this.scanAccessPoints();
			for (Iterator iterator = aps.iterator(); iterator.hasNext(); ) {
				WifiAccessPoint ap = (WifiAccessPoint) iterator.next();
				JSONObject obj = ap.toJson(retailerId);
				// A hotspot whose SSID fails the filter still adds an empty object here.
				jsonArray.put(obj);
			}
		} catch (Exception e) {
			// An exception stops the loop, but the entries added so far are still returned.
			Log.e("location", "Exception: " + e.getMessage());
		}

		return jsonArray;
	}

}
