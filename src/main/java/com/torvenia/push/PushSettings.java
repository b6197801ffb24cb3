/*
 * Static helpers for push configuration: reading a string from the app manifest's meta-data, and
 * keeping the bind state as the string ok or not under bind_flag in the default shared
 * preferences, which PushMessageReceiver writes after bind and unbind.
 */
package com.torvenia.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public final class PushSettings {
	
	public static String defaultValue = "";
	
	/**
	 * Gives null for a null argument, an unknown package, no meta-data or an absent key;
	 * Bundle.getString also gives null when the value under key is not a string, such as a number
	 * in the manifest.
	 */
	public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                return ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
           //  do nothing
        }
        return null;
	}
	
	/**
	 * 设置是否绑定
	 */
	public static void setBindFlag(Context context, boolean isBound) {
		String flag = "";
		if (isBound) {
			flag = "ok";
		} else {
			flag = "not";
		}
		// Default preferences, not the push file PushMessageReceiver uses for the channel ids, so
		// both readers here must use the same default file.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bind_flag", flag);
		editor.commit();
	}
	
	/**
	 * 获取是否绑定
	 */
	public static boolean isBound(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String flag = prefs.getString("bind_flag", "");
		// Compared ignoring case, so OK also counts; not and a flag that was never stored both
		// give false.
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取绑定标志
	 */
	public static String getBindFlag(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the raw stored value, which lets a caller tell ok, not, and the default for a
		// flag that was never written apart.
		String flag = prefs.getString("bind_flag", "");
		return flag;
	}
}
