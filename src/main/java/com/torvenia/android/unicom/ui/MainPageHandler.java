/*
 * Handles refresh results for MainPageActivity. Only message 0 is acted on. With AppConfig status
 * 1 it stores AppConfig.extra under the "upDate" key and syncs local data. With status 0 or -1 it
 * toasts AppConfig.message when that is non-empty.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class MainPageHandler extends Handler {
    final MainPageActivity activity;

    MainPageHandler(MainPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Unlike LoginHandler, no progress dialog is touched here, and any other message code is
        // ignored.
        switch(msg.what) {
            case 0:
                if(AppConfig.getInstance().status == 1) {
                    activity.loginPreferences.edit();
                    // This is the same preference file and key that LoginHandler writes at login,
                    // so it overwrites the value saved then.
                    SharedPreferences preference = activity.getSharedPreferences("upDate",
                            Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("upDate", AppConfig.getInstance().extra);
                    editor.commit();
                    activity.syncLocalData();
                } else if(AppConfig.getInstance().status == 0) {
                    // Status 0 and -1 are handled alike, and a null or empty message shows
                    // nothing.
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
        }
    }
}
