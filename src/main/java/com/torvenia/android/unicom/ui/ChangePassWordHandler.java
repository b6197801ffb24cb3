/*
 * Turns the result of the password-change request into toasts on ChangePassWordActivity, on the
 * thread whose looper the handler was built on. Every message first dismisses the activity's
 * progress dialog. Message 1 then reads the shared AppConfig status: 1 is success, 0 is failure
 * and -1 is a network failure. Message -100 shows the error text carried in the message's Bundle.
 */
package com.torvenia.android.unicom.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class ChangePassWordHandler extends Handler {
    final ChangePassWordActivity activity;

    ChangePassWordHandler(ChangePassWordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 1:
                // The status comes from the AppConfig singleton, not from the message. Any status
                // other than 1, 0 or -1 shows nothing.
                switch (AppConfig.getInstance().status) {
                    case 1:
                        Toast.makeText(activity, "密码修改成功!", 1000).show();
                        break;
                    case 0:
                        Toast.makeText(activity, "密码修改失败!", 1000).show();
                        break;
                    case -1:
                        Toast.makeText(
                                activity,
                                "网络连接失败，请检查您的网络！",
                                1000).show();
                        break;
                }

                break;
            case -100:
                Bundle data = msg.getData();
                Toast.makeText(activity, data.getString("error"), Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
