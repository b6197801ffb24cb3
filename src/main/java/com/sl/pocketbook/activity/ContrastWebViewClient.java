/*
 * Handles page events for the comparison library detail WebView. When each page starts, it clears
 * the WebView's web storage. When a load fails, it shows an inline "no network" page. Links
 * containing "baidu.com" go to an external viewer, and every other link loads in this WebView.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 对比库产品详情事件类
 * 
 */
public final class ContrastWebViewClient extends WebViewClient {
	final ProductContrastLibriryDetailActivity activity;

	/**
	 * 产品详情事件构造器
	 * 
	 * @param activity
	 */
	public ContrastWebViewClient(ProductContrastLibriryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// getOrigins is asynchronous. Its result goes to ProductContrastDetailStorageCallback,
		// while the deletes below run at once.
		final WebStorage instance = WebStorage.getInstance();
		instance.getOrigins(new ProductContrastDetailStorageCallback(this));
		try {
			// Exceptions from either delete are printed and swallowed, so page loading continues.
			instance.deleteOrigin(url);
			instance.deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Replaces the failed page with inline HTML that says "没有网络!" ("No network!"). The asset
		// path is only used as the base URL.
		view.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
				"<html>" + "<body> <div align=\"center\"" + "><" + "h3 align=\"center\">没有网络!</h3></" + "div>"
						+ "</body></html>", "text/html", "UTF-8", null);

	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Defers to the default WebViewClient handling, which cancels the load on an SSL error.
		super.onReceivedSslError(view, handler, error);

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a plain substring test, so any URL containing "baidu.com" anywhere is sent to
		// ACTION_VIEW.
		if (url.contains("baidu.com")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setData(uri);
			this.activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true in both branches means this client decides every navigation itself.
		return true;
	}
}
