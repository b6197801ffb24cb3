package com.sl.pocketbook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sl.pocketbook.util.AppUtils;

/**
 * 产品详情webview客户端，百度链接和别的网站跳到浏览器，本网站的链接在本webview中打开
 */
public final class ProductShowWebViewClient extends WebViewClient {

	/**
	 * 产品详情activity
	 */
	private final ProductShowActivity activity;

	public ProductShowWebViewClient(ProductShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs at every page start and clears web storage, so each page starts without data left by
	 * earlier loads. Errors while deleting are caught and printed, and loading goes on.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 取得webview的原始数据
		WebStorage.getInstance().getOrigins(new ProductOriginsCallback(this));
		try {
			// 清除已有数据
			WebStorage.getInstance().deleteOrigin(url);
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts an inline "no network" page in place of the failed one. The base URL is in the app's
	 * assets and the history URL is null.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
				"<html><body> <div align=\"center\"><h3 align=\"center\">没有网络!</h3></div></body></html>",
				 "text/html", "UTF-8", null);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The default handling cancels the request, so pages with certificate errors do not load.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean skipToBrowse = false;
		// This is a substring match on the whole URL, so any URL containing "baidu.com", even in
		// its query, opens in the external browser.
		if (url.contains("baidu.com")) {
			// 链接百度,跳到浏览器
			skipToBrowse = true;
		}
		// Links to a site other than the page's open in the browser too, so only the page's own
		// site reaches the popupwindow bridge.
		if (AppUtils.isOtherSite(url, view.getUrl())) {
			skipToBrowse = true;
		}
		if (skipToBrowse) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setData(uri);
			activity.startActivity(intent);
		} else {
			// 本网站的网页,不跳到浏览器
			view.loadUrl(url);
		}
		// Returning true stops the WebView from loading the URL itself. Links on the page's own site
		// load only through the explicit loadUrl above.
		return true;
	}
}
