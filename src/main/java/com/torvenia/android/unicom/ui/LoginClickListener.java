/*
 * Login button handler: it shows a progress dialog, then sends a CreateAuthCodeAction for the
 * typed user id, with LoginActivity receiving the result.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.action.CreateAuthCodeAction;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new action is built on each tap, so repeated taps send separate requests.
        CreateAuthCodeAction request = new CreateAuthCodeAction();
        activity.showProgress("正在登录，请稍后…");
        request.setListener(activity);
        request.username = activity.userIdEdit.getText().toString();
        request.execute();
    }
}
