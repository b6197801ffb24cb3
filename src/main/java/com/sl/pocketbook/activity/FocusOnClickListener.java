/*
 * On click, moves focus to AppRecommendActivity's WebView; requestFocusFromTouch lets it take
 * focus even in touch mode.
 */
package com.sl.pocketbook.activity;

import android.view.View;

final class FocusOnClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;

    FocusOnClickListener(AppRecommendActivity appRecommendActivity) {
        activity = appRecommendActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.requestFocus();
        activity.webView.requestFocusFromTouch();
    }
}
