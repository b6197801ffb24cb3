/*
 * Hides the product detail activity's progress bar once the page in its WebView has finished
 * loading.
 */
package com.sl.pocketbook.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 对比库事件管理类
 * 
 */
public final class ContrastChromeClient extends WebChromeClient {
	final ProductContrastLibriryDetailActivity activity;

	/**
	 * 产品详情事件构造器
	 * 
	 * @param activity
	 */
	public ContrastChromeClient(ProductContrastLibriryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports progress from 0 to 100, so this branch runs only when the load is
		// complete. The bar is never shown again here.
		if (newProgress >= 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
