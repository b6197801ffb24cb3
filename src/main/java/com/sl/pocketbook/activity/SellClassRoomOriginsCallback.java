/*
 * Logs every WebStorage origin reported to the classroom web client at error level under the
 * classroom tag. This gives a record of what storage existed before the client's deletions.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import java.util.Map;

final class SellClassRoomOriginsCallback implements ValueCallback {

	/**
	 * 零售课堂webviewclient
	 */
	private final SellClassRoomWebViewClient client;

	SellClassRoomOriginsCallback(SellClassRoomWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onReceiveValue(Object value) {
		// The value must be a Map; a null value throws at keySet.
		Map<String, WebStorage.Origin> webStorage = (Map<String, WebStorage.Origin>) value;
		for (Object key : webStorage.keySet()) {
			String oriString;
			// On API 11 and above, each entry is read as a WebStorage.Origin and logged with its
			// origin, quota and usage. Older levels log the key with the value's string form.
			if (Build.VERSION.SDK_INT >= 11) {
				WebStorage.Origin origin = webStorage.get(key);
				oriString = String.format("Origin: %s Quota: %s Usage: %s",
						origin.getOrigin(), origin.getQuota(), origin.getUsage());
				Log.e(SellClassRoomWebView.TAG, oriString);
			} else {
				oriString = "Key: " + key + " Value: "
						+ webStorage.get(key);
				Log.e(SellClassRoomWebView.TAG, oriString);
			}
		}
	}
}
