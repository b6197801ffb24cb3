/*
 * Holds process-wide mutable settings as public static fields that any class can read or write
 * without synchronization; only the user id is loaded lazily from shared preferences.
 */
package com.sl.pocketbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.List;

/**
 * 配置项
 */
public final class AppConfig {

	public static boolean initialized = false;

	public static int screenWidth = 480;

	public static int screenHeight = 800;

	/** 应用是否准备好使用 */
	public static boolean ready = false;

	/** 缓存的用户id */
	private static int userId = -1;

	/** 获取用户id */
	public static int getUserId(Context context) {
		// -1 and 0 count as not loaded, so those values are reread from preferences on every call,
		// while any other value is served from the cache. For example, a stored 42 is read once
		// and then returned from memory.
		if (userId < -1 || userId > 0) {
			return userId;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"biween_cache", Context.MODE_PRIVATE);
		userId = preferences.getInt("run_userid", -1);
		return userId;
	}

	/** 用户是否登录 */
	public static boolean loggedIn = false;

	/** 是否开启离线模式 */
	public static boolean offlineMode = false;

	/** 是否开启图片缓存 */
	public static boolean enableImageCache = true;

	/** 页码总数 */
	public static int pageCount = 0;

	public static String token = null;

	public static File cacheDirectory;

	public static List cacheFiles;

}
