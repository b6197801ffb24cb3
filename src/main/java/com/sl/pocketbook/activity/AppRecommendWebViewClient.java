/*
 * WebView client for the app-recommendation page. It logs each resource load and, when a page
 * starts, passes the current storage origins to an OriginLogCallback, then deletes web storage. A
 * failed load is replaced by an inline "no network" page.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AppRecommendWebViewClient extends WebViewClient {

	/**
	 * 应用推荐activity
	 */
	private final AppRecommendActivity activity;

	AppRecommendWebViewClient(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Log.d(AppRecommendActivity.logTag, "onLoadResource-url:" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 取得webview的原始数据
		WebStorage.getInstance().getOrigins(new OriginLogCallback(this));
		// The store URL's origin is deleted before all storage data. If decodeUrl or deleteOrigin
		// throws, deleteAllData is skipped, the trace is printed, and the page load goes on.
		try {
			// 清除已有数据
			WebStorage.getInstance().deleteOrigin(
					AppRecommendActivity.decodeUrl(AppRecommendActivity
							.getStoreUrl()));
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The inline HTML takes the place of the WebView's error page, and its base URL gives that
		// HTML a file-scheme origin.
		view.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
				"<html><body> <div align=\"center\"><h3 align=\"center\">没有网络!</h3></div></body></html>",
				"text/html", "UTF-8", null);
	}

}
