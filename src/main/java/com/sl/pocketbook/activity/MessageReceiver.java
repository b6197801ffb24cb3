/*
 * Broadcast receiver for PersonalCenterActivity that logs each broadcast it gets and, for the
 * actionrefeshpersonalcenter action, asks the activity to reload its message count.
 */
package com.sl.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MessageReceiver extends BroadcastReceiver {

	final PersonalCenterActivity activity;

	public MessageReceiver(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.d(PersonalCenterActivity.logTag, "onReceiver...");
		if (intent != null
				&& intent.getAction().equals("actionrefeshpersonalcenter")) {
			PersonalCenterActivity.requestMessageCount(activity);
		}
	}

}
