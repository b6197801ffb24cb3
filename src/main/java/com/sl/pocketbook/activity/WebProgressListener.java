/*
 * Page callback for the course WebView. It hides the progress bar when loading finishes and sets
 * the title only when the activity action is ViewFlowAdapter.
 */
package com.sl.pocketbook.activity;

import android.view.View;

import com.sl.pocketbook.web.PageCallback;

final class WebProgressListener implements PageCallback {

	/**
	 * 总体课程webview
	 */
	private final ViewFlowWebView view;

	WebProgressListener(ViewFlowWebView view) {
		this.view = view;
	}

	@Override
	public void onLoadFinished() {
		view.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onTitleReceived(String title) {
		if (view.getActivityAction() != null
				&& view.getActivityAction().equals(
						"com.sl.pocketbook.activity.ViewFlowAdapter")) {
			// Titles longer than six characters become their first five plus "..."; a title of six
			// or fewer characters is shown whole.
			if (title.length() > 6) {
				title = title.substring(0, 5) + "...";
			}
			view.titleText.setText(title);
		}
	}
}
