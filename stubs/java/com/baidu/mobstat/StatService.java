/*
 * Stand-in for the Baidu statistics SDK's StatService, which no registry serves: page statistics for activities
 * and support fragments. It sends nothing anywhere; it only writes each call to the log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

	static final String TAG = "mobstat";

	/** Sets when the records are sent. */
	public static void a(Context context, SendStrategyEnum strategy) {
		Log.d(TAG, "send strategy " + strategy + " for " + name(context));
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + name(context));
	}

	/** A fragment comes to the front. */
	public static void onResume(Fragment fragment) {
		Log.d(TAG, "resume " + name(fragment));
	}

	/** A fragment leaves the front. */
	public static void onPause(Fragment fragment) {
		Log.d(TAG, "pause " + name(fragment));
	}

	static String name(Object page) {
		return page == null ? "null" : page.getClass().getSimpleName();
	}
}
