/*
 * Turns login results into UI actions on LoginActivity. Every message first closes and clears the
 * progress dialog. Message 0 with AppConfig status 1 saves the password and the server's extra
 * value, syncs local data, and opens MainPageActivity with the session's name and password.
 * Message 0 or 1 with status 0 or -1 toasts AppConfig.message when it is non-empty. Message -100
 * toasts the Bundle's "error" text.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage (Message msg) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Clearing the field through the static helper lets later checks see that no dialog is
            // open.
            LoginActivity.clearProgressDialog(activity);
        }
        switch(msg.what) {
            case 0:
                if(AppConfig.getInstance().status == 1) {
                    // The password that logged in, which ChangePassWordActivity checks the old one against.
                    activity.loginPrefs.edit().putString("password", activity.loginSession.password).commit();
                    // The "upDate" preference stores AppConfig.extra from this login.
                    // MainPageHandler writes the same file and key.
                    SharedPreferences preference = activity.getSharedPreferences("upDate",
                            Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("upDate", AppConfig.getInstance().extra);
                    editor.commit();
                    activity.syncLocalData();
                    // finish() only schedules this activity to close, so the code below still
                    // starts MainPageActivity and runs the upload step.
                    activity.finish();
                    Intent intent = new Intent();
                    intent.setClass(activity, MainPageActivity.class);
                    intent.putExtra("name", activity.loginSession.username);
                    intent.putExtra("password", activity.loginSession.password);
                    activity.startActivity(intent);
                    LoginActivity.uploadErrorLogsAndFinish(activity);
                } else if(AppConfig.getInstance().status == 0) {
                    if(AppConfig.getInstance().message != null
                            && !AppConfig.getInstance().message.equals("")) {
                        Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if(AppConfig.getInstance().status == -1) {
                    if(AppConfig.getInstance().message != null
                            && !AppConfig.getInstance().message.equals("")) {
                        Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // Message 1 has no success branch, so status 1 shows nothing here.
            case 1:
                if(AppConfig.getInstance().status == 0) {
                    if(AppConfig.getInstance().message != null
                            && !AppConfig.getInstance().message.equals("")) {
                        Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if(AppConfig.getInstance().status == -1) {
                    if(AppConfig.getInstance().message != null
                            && !AppConfig.getInstance().message.equals("")) {
                        Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case -100:
                final Bundle data = msg.getData();
                Toast.makeText(activity, data.getString("error"), Toast.LENGTH_LONG).show();

                break;
            // Unknown codes are ignored, but the dialog has already been closed above.
            default:
                break;
        }
    }
}
