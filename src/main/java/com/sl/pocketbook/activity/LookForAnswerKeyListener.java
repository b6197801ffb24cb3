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
        // Consumes back-key down (4, action 0) only while history exists; otherwise the activity
        // handles back.
        if (keyevent.getAction() == 0 && keycode == 4 && activity.webView.canGoBack()) {
            activity.webView.goBack();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
