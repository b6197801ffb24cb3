/*
 * Closes AppRecommendActivity's loading dialog once its WebView reports the page fully loaded.
 */
package com.sl.pocketbook.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AppRecommendChromeClient extends WebChromeClient {
    final AppRecommendActivity activity;

    public AppRecommendChromeClient(AppRecommendActivity appRecommendActivity) {
        activity = appRecommendActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100, so the dismissal happens on each report of 100 and lower
        // values change nothing.
        if (newProgress >= 100) {
            AppRecommendActivity.dismissLoadingDialog(activity);
        }
    }
}
