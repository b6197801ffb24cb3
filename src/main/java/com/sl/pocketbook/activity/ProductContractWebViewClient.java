package com.sl.pocketbook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sl.pocketbook.util.AppUtils;

/**
 * 合同管理事件管理类
 * 
 */
public final class ProductContractWebViewClient extends WebViewClient {
	final ProductContractTableActivity activity;

	/**
	 * 合同管理构造器
	 * 
	 * @param activity
	 */
	public ProductContractWebViewClient(ProductContractTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shows the loading overlay, which ProductContractChromeClient hides at 100 percent
		// progress.
		activity.dialogLayout.setVisibility(View.VISIBLE);

		final WebStorage instance = WebStorage.getInstance();
		instance.getOrigins(new ProductContractStorageCallback(this));
		try {
			// Web storage is cleared at every page start. A failure is printed and the page load
			// goes on.
			instance.deleteOrigin(url);
			instance.deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// On a load error the page is replaced by an inline no-network notice whose base URL
		// points into app assets.
		view.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
				"<html>" + "<body> <div align=\"center\""
						+ "><" + "h3 align=\"center\">没有网络!</h3></" + "div>"
						+ "</body></html>", "text/html", "UTF-8", null);

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs that contain "baidu.com" anywhere, and links to a site other than the page's, go out
		// through ACTION_VIEW, so only the page's own site reaches the mygoback bridge. All others
		// load here. Returning true both times means the WebView never follows a link on its own.
		if (url.contains("baidu.com") || AppUtils.isOtherSite(url, view.getUrl())) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setData(uri);
			this.activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
