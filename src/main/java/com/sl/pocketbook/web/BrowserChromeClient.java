/*
 * Passes WebView progress and title events on to a PageCallback and enlarges the app cache quota
 * when a page asks for more.
 */
package com.sl.pocketbook.web;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public final class BrowserChromeClient extends WebChromeClient {
	private PageCallback callback;
	
	public BrowserChromeClient(PageCallback cb) {
		this.callback = cb;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only completion is reported and intermediate progress is ignored. The callback must be
		// non-null, since it is called without a check.
		if (newProgress >= 100) {
			callback.onLoadFinished();
		}
	}

	@Override
	public final void onReachedMaxAppCacheSize(long requiredStorage,
			long quota, WebStorage.QuotaUpdater quotaUpdater) {
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		// Grants twice what the page requested, so 1 MB required gives a 2 MB quota and leaves
		// room before the next request.
		quotaUpdater.updateQuota(2 * requiredStorage);
	}
	
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		callback.onTitleReceived(title);
	}
	
}
