/*
 * On click, moves focus to LookForAnswerActivity's WebView, also calling requestFocusFromTouch so
 * that focus is taken even in touch mode.
 */
package com.sl.pocketbook.activity;

import android.view.View;

final class LookForAnswerFocusClickListener implements View.OnClickListener {
    final LookForAnswerActivity activity;

    LookForAnswerFocusClickListener(LookForAnswerActivity lookForAnswerActivity) {
        activity = lookForAnswerActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.requestFocus();
        activity.webView.requestFocusFromTouch();
    }

}
