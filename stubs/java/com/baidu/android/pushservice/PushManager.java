/*
 * Stand-in for the Baidu push SDK's PushManager (no registry serves it): startWork, setTags and stopWork as the app
 * calls them. In the push service's place it answers each call with the broadcast the service would send to the
 * app's own receiver (a FrontiaPushMessageReceiver): bind with the app id, user id and channel id it makes from the
 * api key and the device, the tags it set, unbind. A message is handed to the receiver by the same kind of broadcast
 * (action com.baidu.frontia.api.action.MESSAGE, extra message).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

public final class PushManager {

    private static final String ACTION_RECEIVE = "com.baidu.frontia.api.action.RECEIVE";
    private static int requests;
    private static boolean working;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = receive(context, "bind");
        if (apiKey == null || apiKey.length() == 0) {
            intent.putExtra("error", 1); // no api key: the service refuses the bind
        } else {
            working = true;
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = apiKey + "/" + context.getPackageName() + "/" + device;
            intent.putExtra("app_id", Integer.toString(Math.abs(apiKey.hashCode()) % 10000000));
            intent.putExtra("user_id", Long.toString(Math.abs((long) seed.hashCode()) * 1000 + 7));
            intent.putExtra("channel_id", Long.toString(Math.abs((long) (seed + "#").hashCode()) * 100 + 3));
        }
        context.sendBroadcast(intent);
    }

    public static void setTags(Context context, List<String> tags) {
        Intent intent = receive(context, "set_tags");
        if (!working) {
            intent.putExtra("error", 2); // not bound: no tag is set
            intent.putExtra("fail_tags", tags.toArray(new String[0]));
        } else {
            intent.putExtra("success_tags", tags.toArray(new String[0]));
        }
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        working = false;
        context.sendBroadcast(receive(context, "unbind"));
    }

    private static Intent receive(Context context, String method) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("request_id", Integer.toString(++requests));
        return intent;
    }
}
