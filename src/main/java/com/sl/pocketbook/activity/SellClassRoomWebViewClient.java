/*
 * Classroom web client. It logs every resource load and, at each page start, hands the storage
 * origins to SellClassRoomOriginsCallback before deleting storage. getOrigins reports
 * asynchronously, so the logged origins may arrive after the deletions. A failed load is replaced
 * by an inline "no network" page.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 零售课堂网页客户端，页面开始加载时清除网页存储数据
 */
final class SellClassRoomWebViewClient extends WebViewClient {

	/**
	 * 零售课堂webview
	 */
	private final SellClassRoomWebView view;

	SellClassRoomWebViewClient(SellClassRoomWebView view) {
		this.view = view;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Log.d(SellClassRoomWebView.TAG, "onLoadResource-url:" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 取得webview的原始数据
		WebStorage.getInstance().getOrigins(
				new SellClassRoomOriginsCallback(this));
		// The origin deleted is the owning view's decoded HTML URL, not the url argument. If
		// decoding or deleteOrigin throws, deleteAllData is skipped and the trace is printed.
		try {
			// 清除已有数据
			WebStorage.getInstance().deleteOrigin(
					SellClassRoomWebView.decodeUrl(this.view.getHtmlUrl()));
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Shown in place of the failed page; the base URL gives the inline HTML a file-scheme
		// origin.
		view.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
				"<html><body> <div align=\"center\"><h3 align=\"center\">没有网络!</h3></div></body></html>",
				"text/html", "UTF-8", null);
	}

}
