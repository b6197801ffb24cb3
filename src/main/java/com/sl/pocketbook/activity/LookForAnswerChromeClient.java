/*
 * Chrome client for LookForAnswerActivity that hides its progress bar once the WebView reports 100
 * percent; lower values change nothing, and nothing here shows the bar again.
 */
package com.sl.pocketbook.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class LookForAnswerChromeClient extends WebChromeClient {
    final LookForAnswerActivity activity;

    public LookForAnswerChromeClient(LookForAnswerActivity lookForAnswerActivity) {
        activity = lookForAnswerActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            // The progress bar hides once the page reports 100.
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
