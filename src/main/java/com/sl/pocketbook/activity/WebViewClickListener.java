/*
 * On click, gives focus to the course WebView, first with requestFocus and then with
 * requestFocusFromTouch for touch mode.
 */
package com.sl.pocketbook.activity;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {

	/**
	 * 课程webview
	 */
	private final ViewFlowWebView view;

	WebViewClickListener(ViewFlowWebView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.webView.requestFocus();
		view.webView.requestFocusFromTouch();
	}
}
