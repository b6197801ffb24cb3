/*
 * Holds one hotspot's BSSID, SSID and signal level, taken from a ScanResult or given directly, and
 * turns it into a JSON object for a retailer id. Stronger signals sort first; equals and hashCode
 * both use BSSID and level.
 */
package com.sl.wifiscan;

import android.net.wifi.ScanResult;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public final class WifiAccessPoint implements Comparable {

	final WifiScanner scanner;

	public final String bssid;

	public final String ssid;

	public final int rssi;

	public WifiAccessPoint(WifiScanner scanner, ScanResult result) {
		this.scanner = scanner;
		bssid = result.BSSID;
		rssi = result.level;
		ssid = result.SSID;
	}

	public WifiAccessPoint(WifiScanner scanner, String bssid, int rssi, String ssid) {
		this.scanner = scanner;
		this.bssid = bssid;
		this.rssi = rssi;
		this.ssid = ssid;
	}

	/** Base64编码. */
	private static String encodeBase64(String s) {
		String b = null;
		try {
			byte[] bb = s.getBytes("UTF-8");
			Base64 encoder = new Base64();
			byte[] bEnc = encoder.encode(bb);
			b = new String(bEnc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returns null only if UTF-8 were unsupported, which the Java platform rules out.
		return b;
	}

	public final JSONObject toJson(int retailerId) {

		JSONObject o = new JSONObject();
		try {

			String mac = this.bssid;
			int dbm = this.rssi;
			String ssid = this.ssid;

			// 过滤非法ssid
			if (!ssid.trim()
					.matches("[\u4e00-\u9fa5\\w\\d\\_\\-\\.\\@]+")) {
				// The filter checks the trimmed SSID but the untrimmed one is encoded, so " Cafe_1
				// " passes with its spaces kept, while "My Net" fails here on its inner space.
				return o;
			}

			// 编码Base64
			ssid = encodeBase64(ssid);

			o.put("mac", mac);
			o.put("dbm", dbm);
			o.put("ssid", ssid);
			o.put("retailer", retailerId);
			o.put("tocode", "1");
		} catch (Exception e) {
		}

		// A null SSID throws at trim, and the empty catch lets this return an object with no keys.
		return o;
	}

	@Override
	public final int compareTo(Object o) {

		WifiAccessPoint a = (WifiAccessPoint) o;
		// With a level of -70 here and -50 there, -50 - (-70) = 20 > 0, so this one sorts after
		// the stronger one.
		return a.rssi - rssi;
	}

	@Override
	public final boolean equals(Object o) {

		if (o == this) {
			return true;
		}

		if (o instanceof WifiAccessPoint) {
			WifiAccessPoint a = (WifiAccessPoint) o;
			return a.rssi == rssi && a.bssid.equals(bssid);
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return bssid.hashCode() ^ rssi;
	}

}
