/*
 * Handler for the welcome screen. On message 1 it waits two seconds, then feeds the cached welcome
 * reply from welcome_preferences to the activity's onResponse. If anything throws, it shows a
 * network toast and moves on to MainActivity.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.PrefsCache;

final class WelcomeHandler extends Handler {

	/**
	 * 欢迎页activity
	 */
	private final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			try {
				// Blocks the thread this handler's looper runs on for 2000 ms before the cache is
				// read.
				Thread.sleep(2000);
				// 本地缓存数据
				SharedPreferences welcomePrefs = new PrefsCache(activity,
						"welcome_preferences").getPreferences();
				String cachedReply = welcomePrefs.getString(
						ResourceKeys.welcomeName, "");
				// The cached reply defaults to an empty string and is passed on with code 1.
				activity.onResponse(cachedReply, 1);
			} 
			
			catch (Exception e) {
				// Reached by any exception from the sleep, the cache read or onResponse. After the
				// toast, MainActivity is opened and the welcome screen finishes.
				activity.showToast("请检查网络");
				Intent activityI = new Intent(activity, MainActivity.class);
				activity.startActivity(activityI);
				activity.finish();
			}
		}
	}
}
