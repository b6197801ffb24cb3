/*
 * Stand-in for the Baidu statistics SDK's StatService under its obfuscated name "d", which no registry serves:
 * page statistics for activities and support fragments. It sends nothing anywhere; it only writes each call to
 * the log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class d {

	/** Sets when the records are sent. */
	public static void a(Context context, c strategy) {
		Log.d(StatService.TAG, "send strategy " + strategy + " for " + StatService.name(context));
	}

	/** A page comes to the front. */
	public static void a(Context context) {
		StatService.onResume(context);
	}

	/** A page leaves the front. */
	public static void b(Context context) {
		StatService.onPause(context);
	}

	/** A fragment comes to the front. */
	public static void a(Fragment fragment) {
		Log.d(StatService.TAG, "resume " + StatService.name(fragment));
	}

	/** A fragment leaves the front. */
	public static void b(Fragment fragment) {
		Log.d(StatService.TAG, "pause " + StatService.name(fragment));
	}
}
