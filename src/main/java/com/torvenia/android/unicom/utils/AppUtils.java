/*
 * Every method is static and keeps no state, and the private constructor blocks instances. The
 * user comes from ResponseEvent.uid, the network check from NetworkUtil, and every log line goes
 * under one tag.
 */
package com.torvenia.android.unicom.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.common.NetworkUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers of the field-sales screens: log, clock, current user, network check, the user
 * agent sent as "ua", the click animation, a plain GET stream and a text splitter.
 */
public final class AppUtils {
	private static final String TAG = "unicom";

	private AppUtils() {
	}

	public static void log(String msg) {
		// String.valueOf makes a null msg log as "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		// The tag is only a prefix of the message; the log tag stays "unicom".
		Log.d(TAG, tag + msg);
	}

	/**
	 * The time stamp the error log stores, e.g. "2014-05-06 21:30:00".
	 */
	public static String getCurrentTime() {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads. The device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * The logged-in user as the server knows it (the loginDesc of the login reply).
	 */
	public static String getCurrentUser() {
		return ResponseEvent.uid;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * The device model, sent as the "ua" parameter of every request.
	 */
	public static String getUserAgent() {
		try {
			// Spaces and other reserved characters are encoded, e.g. "Nexus 5" becomes "Nexus+5".
			// UTF-8 is always supported, so the empty fallback is not reached in practice.
			return URLEncoder.encode(String.valueOf(Build.MODEL), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Plays the animation resource animId on view (the press effect of the screens' buttons and icons).
	 */
	public static void playAnimation(Context context, View view, int animId) {
		// A null view is ignored.
		if (view == null) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(context, animId);
		view.startAnimation(animation);
	}

	/**
	 * Opens url with a GET and returns its body for reading.
	 */
	public static DataInputStream openStream(String url) throws IOException {
		// Each timeout is 30000 ms, one for connecting and one per read. A non-success status
		// makes getInputStream throw IOException. The caller must close the returned stream.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod("GET");
		return new DataInputStream(connection.getInputStream());
	}

	/**
	 * Splits text at every separator, keeping empty fields: "a,,b" gives {"a","","b"}.
	 */
	public static String[] splitText(String text, String separator) {
		java.util.Vector parts = new java.util.Vector();
		String rest = text;
		int index;
		// separator must be non-empty, since indexOf("") is always 0 and rest would never shrink.
		// Each pass cuts off the field before the separator; for "a,,b" the passes give "a" and
		// then "".
		while ((index = rest.indexOf(separator)) >= 0) {
			parts.addElement(rest.substring(0, index));
			rest = rest.substring(index + separator.length());
		}
		// The remainder is always added, so an empty text gives {""} and a trailing separator
		// gives a trailing empty field.
		parts.addElement(rest);
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
