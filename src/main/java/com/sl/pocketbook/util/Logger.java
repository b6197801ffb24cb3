/*
 * Sends debug messages to Android's log only while the shared enabled flag is true.
 */
package com.sl.pocketbook.util;

import android.util.Log;

public final class Logger {
	/**输出log*/
	public static boolean enabled = true;
	
	public static void debug(String tag,String message){
		if(enabled){
			Log.d(tag, message);
		}
	}
}
