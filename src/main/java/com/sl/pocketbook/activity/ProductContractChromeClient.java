/*
 * Hides the contract screen's loading layout when its WebView finishes loading.
 * ProductContractWebViewClient makes that layout visible again at each page start.
 */
package com.sl.pocketbook.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 合同管理事件管理类
 * 
 */
public final class ProductContractChromeClient extends WebChromeClient {
	final ProductContractTableActivity activity;

	/**
	 * 合同管理事件构造器
	 * 
	 * @param activity
	 */
	public ProductContractChromeClient(ProductContractTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			// Runs only at progress 100, so the loading layout stays up for the whole load.
			this.activity.dialogLayout.setVisibility(View.GONE);
		}
	}
}
