/*
 * Web view client for the contract-plan screen. When a page starts it shows the loading overlay,
 * requests the web storage origins and clears stored web data; ContractChromeClient hides the
 * overlay again at 100 percent progress. Load errors swap in a small inline error page, SSL errors
 * get the default handling plus a log line, and each link is either kept in the WebView or handed
 * to an external app.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sl.pocketbook.util.AppUtils;

public final class ContractWebViewClient extends WebViewClient {
    final ContractMachineActivity activity;

    public ContractWebViewClient(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    public final void onPageFinished(WebView webView, String url) {
        Log.d(ContractMachineActivity.logTag, "onPageFinished");
        super.onPageFinished(webView, url);
    }

    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The overlay stays up until ContractChromeClient sees progress 100.
        activity.dialogLayout.setVisibility(View.VISIBLE);
        // getOrigins is asynchronous; the map arrives later in ContractStorageCallback.
        WebStorage.getInstance().getOrigins(
				new ContractStorageCallback(this));
		try {
			// Clears storage for the starting URL and then all web storage, so each page load
			// begins without saved web data; failures are only printed so the load still goes
			// ahead.
			WebStorage.getInstance().deleteOrigin(url);
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public final void onReceivedError(WebView webView, int i, String s,
            String s1) {
        Log.d(ContractMachineActivity.logTag, "onReceivedError");
        super.onReceivedError(webView, i, s, s1);
        webView.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
                "<html><body> <div align=\"center\"><h3 align=\"center\">\u6CA1\u6709\u7F51\u7EDC" +
                "!</h3></div></body></html>", "text/html", "UTF-8", null);
    }

    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // The default WebViewClient handling cancels the load, so the page does not go on after an
        // SSL error.
        super.onReceivedSslError(webview, sslerrorhandler, sslerror);
        Log.d(ContractMachineActivity.logTag, "onReceivedSslError");
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        Log.d(ContractMachineActivity.logTag, "shouldOverrideUrlLoading");
        // Any URL containing "baidu.com", even in its query, and any link to a site other than the
        // page's, opens in an external app via ACTION_VIEW, so only the page's own site reaches the
        // script bridges.
        if (s.contains("baidu.com") || AppUtils.isOtherSite(s, webview.getUrl())) {
            Uri uriSrc = Uri.parse(s);
            Intent intent = new Intent("android.intent.action.VIEW", uriSrc);
            intent.setData(uriSrc);
            activity.startActivity(intent);
        } else {
            webview.loadUrl(s);
        }
        // Returning true in both branches tells the WebView that this method has already dealt
        // with the URL.
        return true;
	}
}
