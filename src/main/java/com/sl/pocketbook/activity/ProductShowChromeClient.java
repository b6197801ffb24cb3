/*
 * Hides the product show screen's progress bar once its WebView reports full progress.
 */
package com.sl.pocketbook.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 产品展示事件类
 * 
 */
public final class ProductShowChromeClient extends WebChromeClient {
	final ProductShowActivity activity;

	/**
	 * 产品展示事件构造器
	 * 
	 * @param activity
	 */
	public ProductShowChromeClient(ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Runs only at progress 100, so the bar stays until the page finishes.
		if (newProgress >= 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
