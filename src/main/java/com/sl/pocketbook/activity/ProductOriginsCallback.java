/*
 * Receives the WebStorage origin map for the product-page client. It iterates every key and, on
 * API level 11 and above, reads each entry without storing or logging it.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import java.util.Map;

final class ProductOriginsCallback implements ValueCallback {

	/**
	 *  产品详情webviewclient
	 */
	private final ProductShowWebViewClient client;

	ProductOriginsCallback(ProductShowWebViewClient client) {
		this.client = client;
	}

	/**
	 * 遍历webview已有的原始数据
	 */
	@Override
	public void onReceiveValue(Object value) {
		// The value must be a Map; a null value throws at keySet.
		Map<String, WebStorage.Origin> webStorage = (Map<String, WebStorage.Origin>) value;
		for (Object key : webStorage.keySet()) {
			if (Build.VERSION.SDK_INT >= 11) {
				webStorage.get(key);
			}
		}
	}
}
