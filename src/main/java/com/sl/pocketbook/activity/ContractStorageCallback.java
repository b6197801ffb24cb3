/*
 * Receives the web storage origins map that ContractWebViewClient requests when a page starts, and
 * walks its keys on API 11 and up.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.webkit.ValueCallback;

import java.util.Map;

final class ContractStorageCallback implements ValueCallback {
	final ContractWebViewClient client;

	ContractStorageCallback(ContractWebViewClient contractWebViewClient) {
		client = contractWebViewClient;
	}

	public final void onReceiveValue(Object obj) {
		// The cast relies on getOrigins delivering its result as a Map.
		Map map = (Map) obj;
		// Reads each stored origin; the values are not used
		for (Object key : map.keySet()) {
			if (Build.VERSION.SDK_INT >= 11) {
				map.get(key);
			}
		}
	}
}
