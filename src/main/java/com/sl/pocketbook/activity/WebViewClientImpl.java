/*
 * Course web client. It logs every resource load and, at each page start, hands the storage
 * origins to ViewFlowOriginsCallback for logging before deleting storage. A failed load is
 * replaced by a large inline "no network" heading.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 课程网页客户端，页面开始加载时清除网页存储数据
 */
final class WebViewClientImpl extends WebViewClient {

	/**
	 * 总体webview
	 */
	private final ViewFlowWebView view;

	WebViewClientImpl(ViewFlowWebView view) {
		this.view = view;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Log.d(ViewFlowWebView.TAG, "onLoadResource-url:" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 取得webview的原始数据
		WebStorage.getInstance().getOrigins(new ViewFlowOriginsCallback(this));
		// The origin deleted is the view's decoded HTML URL. If decoding or deleteOrigin throws,
		// deleteAllData is skipped and the trace is printed.
		try {
			// 清除已有数据
			WebStorage.getInstance().deleteOrigin(
					ViewFlowWebView.decodeUrl(this.view.getHtmlUrl()));
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Same fallback as the other clients, but with a 60px h1 heading.
		view.loadDataWithBaseURL(
						"file:///android_asset/close_comparison.png",
						"<html><body> <div align=\"center\"><h1 align=\"center\" style=\"font-size:60px;\">没有网络!</h1></div></body></html>",
						"text/html", "UTF-8", null);
	}

}
