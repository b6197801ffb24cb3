/*
 * Page callback for the classroom WebView. It hides the progress bar when loading finishes and
 * sets the title only when the view was opened with the ViewFlowAdapter action.
 */
package com.sl.pocketbook.activity;

import android.view.View;

import com.sl.pocketbook.web.PageCallback;

final class SellClassRoomPageListener implements PageCallback {

	/**
	 * 课堂webview
	 */
	private final SellClassRoomWebView view;

	SellClassRoomPageListener(SellClassRoomWebView view) {
		this.view = view;
	}

	@Override
	public void onLoadFinished() {
		view.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onTitleReceived(String title) {
		if (view.getAction() != null
				&& view.getAction().equals("com.sl.pocketbook.activity.ViewFlowAdapter")) {
			// Titles longer than six characters become their first five plus "...". A
			// seven-character title shows five characters, and a six-character title is kept
			// whole.
			if (title.length() > 6) {
				title = title.substring(0, 5) + "...";
			}
			view.titleView.setText(title);
		}
	}
}
