/*
 * Push broadcast receiver for MainActivity that only logs: an intent with action
 * actionpushreceiver is logged as intentA, and any other intent as intentB.
 */
package com.sl.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * 消息推送服务 接收
 *
 */
final class PushReceiver extends BroadcastReceiver {

	final MainActivity activity;
   
	PushReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("actionpushreceiver")) {
            Log.d(MainActivity.logTag, "intentA:" + intent.getAction());
        }else{
        	Log.d(MainActivity.logTag, "intentB:" + intent.getAction());
        }
    }
}
