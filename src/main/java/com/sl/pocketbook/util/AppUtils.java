/*
 * Static helpers for an Android app: reading a channel id from a bundled asset, making
 * root-relative links absolute, converting dp to pixels, sliding popup views in and out, looking
 * up package info, checking network and hosts, and rebuilding saved search keywords. The methods
 * share no state and work independently; each reads only its arguments, the Context and, for
 * search history, HistoryStore.
 */
package com.sl.pocketbook.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sl.pocketbook.prefs.HistoryStore;
import com.torvenia.common.LogTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class AppUtils {

	/** 日志TAG */
	private static final String TAG = LogTag.tagFor(AppUtils.class);

	/**
	 * 获取经过处理的渠道号（同步）
	 */
	public static final String getChannel(final Context ctx) {
		// "88" is the fallback when the asset is missing or unreadable, or when its first line is
		// null or empty.
		String channel = "88";
		InputStream inputStream;
		try {
			inputStream = ctx.getAssets().open("channel/channel.txt");
			InputStreamReader inputReader = new InputStreamReader(inputStream,
					"utf-8");
			BufferedReader bufferReader = new BufferedReader(inputReader);
			// Only the first line of the asset is used, and any later lines are ignored.
			channel = bufferReader.readLine();
			if (channel == null || channel.equals("")) {
				channel = "88";
			}
			inputStream.close();
			inputReader.close();
			bufferReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			channel = "88";
		} catch (Exception e) {
			e.printStackTrace();
			channel = "88";
		}
		return channel;
	}

	/** 补全相对地址；不以"/"开头的相对地址返回空串 */
	public static String completeUrl(String link) {
		if (link == null) {
			return null;
		}
		if (!link.contains("http://") && !link.contains("https://")) {
			StringBuffer sb = new StringBuffer();
			if (link.startsWith("/")) {
				// Dropping the leading slash avoids a double slash after the fixed host: "/a/b"
				// becomes the host followed by "a/b".
				String endurl = link.substring(1);
				sb.append("http://");
				sb.append("203.0.113.41/");
				sb.append(endurl);
			}
			link = sb.toString();
		}
		return link;
	}

	/**
	 * dp转(像素)px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static final void showPopupIn(final Context context, final View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				com.sl.pocketbook.R.anim.popup_bottom_in);
		view.setAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

	public static final void hidePopupOut(final Context context, final View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				com.sl.pocketbook.R.anim.popup_bottom_out);
		view.setAnimation(animation);
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns null rather than throwing when context is null or the lookup fails, whereas
	 * getVersionName below lets the exception propagate.
	 */
	public static final PackageInfo getPackageInfo2(final Context context) {
		PackageInfo pi = null;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pi;
	}

	public static final String getVersionName(final Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	/**
	 * 判断是否有网络连接，结果不区分是否为Wifi
	 */
	public static boolean isWifiConnected(Context context) {
		boolean wifiConnected = false;
		if (!TextUtils.isEmpty(NetworkUtils.getNetworkTypeName(context))) {
			NetworkUtils.getNetworkTypeName(context).equals("WIFI");
			wifiConnected = true;
		}
		return wifiConnected;
	}

	/**
	 * 链接是否指向别的网站: true when url's host differs from that of the page showing it.
	 */
	public static boolean isOtherSite(String url, String pageUrl) {
		return !String.valueOf(Uri.parse(url).getHost())
				.equals(String.valueOf(Uri.parse(String.valueOf(pageUrl)).getHost()));
	}

	public static final LinkedHashSet getStoredSet(final Context context) {
		String value = HistoryStore.getSearchKeyword(context);
		LinkedHashSet resultSet = new LinkedHashSet();
		// An empty stored value skips parsing and yields an empty set; a parse failure is logged,
		// and the set keeps whatever was added before it.
		if (!value.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				// LinkedHashSet keeps the stored order and drops repeated keywords.
				for (int i = 0; i < jsonArray.length(); i++) {
					resultSet.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultSet;
	}

}
