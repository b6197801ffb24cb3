/*
 * Web view client for the answer screen: each page start logs the stored origins through
 * LookForAnswerStorageCallback and then clears web storage, load errors swap in an inline error
 * page, SSL errors also hide the WebView, and every link loads inside the same WebView.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LookForAnswerWebViewClient extends WebViewClient {
    final LookForAnswerActivity activity;

    public LookForAnswerWebViewClient(LookForAnswerActivity lookForAnswerActivity) {
        activity = lookForAnswerActivity;
    }

    public final void onPageStarted(WebView webView, String url, Bitmap facicon) {
        super.onPageStarted(webView, url, facicon);
        WebStorage.getInstance().getOrigins(new LookForAnswerStorageCallback(this));
        try {
        	// Deletes storage for the decoded answer URL and then all storage; any exception,
        	// including one from decoding, is only printed so the page still loads.
        	WebStorage.getInstance().deleteOrigin(LookForAnswerActivity.decodeUrl(activity.getAnswer()));
			WebStorage.getInstance().deleteAllData();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public final void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        webView.loadDataWithBaseURL("file:///android_asset/close_comparison.png",
                "<html><body> <div align=\"center\"><h3 align=\"center\">没有网络!</h3>" +
                "</div></body></html>", "text/html", "UTF-8", null);
    }

    public final void onReceivedSslError(WebView webView,
            SslErrorHandler sslerrorhandler, SslError sslerror) {
        // The default handling cancels the load before the view is hidden.
        super.onReceivedSslError(webView, sslerrorhandler, sslerror);
        // Hides the WebView after the default SSL error handling.
        activity.webView.setVisibility(View.GONE);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL here and returning true keeps every link, other sites included, inside
        // this WebView.
        webView.loadUrl(url);
        return true;
    }
}
