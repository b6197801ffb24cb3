/*
 * Receives the origin map that WebStorage.getOrigins delivers for ProductWebViewClient, and walks
 * its keys.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * 产品详情缓存回调类
 * 
 */
final class ProductDetailStorageCallback implements ValueCallback {
	final ProductWebViewClient webViewClient;

	/**
	 * 缓存回调
	 * 
	 * @param webViewClient
	 *            the webViewClient
	 */
	ProductDetailStorageCallback(ProductWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public final void onReceiveValue(Object value) {
		// The value is cast to a raw Map, so a non-Map value throws ClassCastException, and a null
		// value throws NullPointerException at keySet.
		Map<?, ?> origins = (Map) value;
		for (Object key : origins.keySet()) {
			if (Build.VERSION.SDK_INT >= 11) {
				origins.get(key);
			}
		}
	}
}
