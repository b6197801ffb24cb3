/*
 * On click, gives focus to the classroom WebView with requestFocus and then with
 * requestFocusFromTouch, so it also takes focus in touch mode.
 */
package com.sl.pocketbook.activity;

import android.view.View;

final class SellClassRoomFocusListener implements View.OnClickListener {

	/**
	 * 零售课堂webview
	 */
	private final SellClassRoomWebView view;

	SellClassRoomFocusListener(SellClassRoomWebView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.webView.requestFocus();
		view.webView.requestFocusFromTouch();
	}
}
