/*
 * Gives the same output as AppUtils.log(String): tag "unicom", with a null logged as "null".
 */
package com.torvenia.android.unicom.utils;

import android.util.Log;

/**
 * Debug log of the request tasks.
 */
public final class LogUtils {
	private LogUtils() {
	}

	public static void log(String msg) {
		Log.d("unicom", String.valueOf(msg));
	}
}
