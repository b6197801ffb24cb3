/*
 * Key listener that maps the back key onto the answer WebView's history, going back one page while
 * an earlier page exists.
 */
package com.sl.pocketbook.activity;

import android.view.KeyEvent;
import android.view.View;

final class LookForAnswerKeyListener implements View.OnKeyListener {
    final LookForAnswerActivity activity;

    LookForAnswerKeyListener(LookForAnswerActivity lookForAnswerActivity) {
        activity = lookForAnswerActivity;
    }

    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyevent) {
        boolean flag;
        // Consumes back-key down only while history exists; otherwise the activity
        // handles back.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
            // Only the down event is consumed; the matching up event fails the action check and
            // returns false.
            activity.webView.goBack();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
