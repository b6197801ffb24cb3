/*
 * Stand-in for the Baidu Frontia push SDK's FrontiaPushMessageReceiver (no registry serves it): the members the app
 * overrides. Like the SDK's receiver it is a BroadcastReceiver that turns the push service's broadcasts into these
 * callbacks; the stand-in PushManager (and a test, in the service's place) sends them.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.frontia.api.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.frontia.api.action.RECEIVE";
    public static final String ACTION_CLICK = "com.baidu.frontia.api.action.CLICK";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR = "error";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(int errorCode, List sucessTags, List failTags, String requestId);

    public abstract void onDelTags(int errorCode, List sucessTags, List failTags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            int error = intent.getIntExtra(EXTRA_ERROR, 0);
            String requestId = intent.getStringExtra("request_id");
            if ("bind".equals(method)) {
                onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
            } else if ("unbind".equals(method)) {
                onUnbind(context, error, requestId);
            } else if ("set_tags".equals(method)) {
                onSetTags(error, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            } else if ("del_tags".equals(method)) {
                onDelTags(error, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            }
        }
    }

    private static List list(Intent intent, String name) {
        String[] values = intent.getStringArrayExtra(name);
        return values == null ? Collections.emptyList() : Arrays.asList(values);
    }
}
