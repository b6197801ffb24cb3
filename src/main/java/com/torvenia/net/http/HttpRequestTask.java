/*
 * Represents one HTTP request bound to a Context. The long constructor builds a URL carrying app
 * version, client type, user agent, user, channel, device, subscriber, network type and screen
 * size. start() checks connectivity and either schedules DelayedStartTask after 800 ms or shows
 * the no-network dialog and reports an error. Worker threads never call the DataCallback directly:
 * sendResult and sendError post messages to a ResponseHandler, which delivers them on the
 * constructing thread.
 */
package com.torvenia.net.http;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.NetworkUtils;
import com.torvenia.callback.DataCallback;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestTask extends HttpTaskBase {
	final static String LOG_TAG = LogTag.tagFor(HttpRequestTask.class);

	Context context;
	private String url;
	public String appVersion = "";
	public final String clientType = "2";
	public String userAgent = "";
	public String channelId = "";
	String requestBody = null;
	DataCallback listener = null;
	/**
	 * Retry dialog shown by ResponseHandler after an error with text; null means none, and each
	 * Fresh listener resets it to null.
	 */
	Dialog freshDialog = null;

	/**
	 * Echoed in the "type" entry of every posted message so one callback can tell requests apart.
	 */
	int requestType;
	boolean showLoading = true;
	Dialog loadingDialog;
	/**
	 * Created in the constructor, so it is bound to the Looper of the constructing thread, which
	 * must have one.
	 */
	private ResponseHandler handler;
	public static ExecutorService threadPool = Executors.newFixedThreadPool(10);

	public HttpRequestTask(String path, int type, Context context,
			boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
		this.channelId = AppUtils.getChannel(context);
		String version = this.appVersion;
		// appVersion is still empty here, so the version always comes from the package info and
		// stays empty when versionName is missing or blank.
		if (TextUtils.isEmpty(version)) {
			PackageInfo packageInfo = AppUtils.getPackageInfo2(context);
			if (packageInfo != null && packageInfo.versionName != null
					&& !packageInfo.versionName.equals("")) {
				version = packageInfo.versionName;
			}
		}
		this.appVersion = version;
		// userAgent is empty at this point, so it is always derived: model "Nexus 5-X" with
		// release "6.0" gives "Nexus_5_X6.0", and an empty model gives "biween".
		this.userAgent = this.userAgent.equals("") ? Build.MODEL.equals("") ? "biween"
				: new StringBuilder(String.valueOf(Build.MODEL.replaceAll(" ",
						"_").replace("-", "_"))).append(Build.VERSION.RELEASE
						.trim()).toString()
				: this.userAgent;
		StringBuilder urlBuilder = new StringBuilder("http://203.0.113.41/").append(path).append("?cv=").append(this.appVersion)
				.append("&ct=") .append(clientType).append("&ua=").append(userAgent)
				.append("&userid=").append(
						AppConfig.getUserId(context))
				.append("&channelid=").append(this.channelId).append("&did=")
				.append(context == null ? null : ((TelephonyManager) context
						.getSystemService("phone")).getDeviceId())
				.append("&imsi=");
		String subscriberId = ((TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE))
				.getSubscriberId();
		// A null subscriber id becomes an empty value; resolution is width*height, e.g. 1080*1920.
		this.url = urlBuilder
				.append(subscriberId == null ? "" : subscriberId)
				.append("&net=")
				.append(NetworkUtils.getNetworkTypeName(context))
				.append("&resolution=")
				.append(AppConfig.screenWidth)
				.append("*")
				.append(AppConfig.screenHeight).toString();
		

		this.requestType = type;
		this.handler = new ResponseHandler(this);
	}

	/**
	 * Uses path verbatim as the full URL with no query parameters, always shows loading and fixes
	 * the type at 2.
	 */
	public HttpRequestTask(String path, Context context) {
		this.context = context;
		this.showLoading = true;
		this.url = path;
		this.requestType = 2;
		this.handler = new ResponseHandler(this);
	}

	/**
	 * what 1 marks success: the raw response rides in obj and the type in the bundle.
	 */
	private void sendResult(int type, String data) {
		Message message = new Message();
		message.what = 1;
		message.obj = data;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		message.setData(bundle);
		this.handler.sendMessage(message);
	}

	/**
	 * what 0 marks failure; an empty content skips the retry dialog in ResponseHandler, which then
	 * only calls onResult.
	 */
	final void sendError(int type, String data) {
		Message message = new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("content", data);
		bundle.putInt("type", type);
		message.setData(bundle);
		this.handler.sendMessage(message);
	}

	final void dismissLoading() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		System.gc();
	}

	@Override
	public final void start() {
		try {
			boolean networkAvailable = false;
			if (context != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService("connectivity");
				NetworkInfo activeNetwork = connectivityManager
						.getActiveNetworkInfo();
				if ((activeNetwork != null) && (activeNetwork.isAvailable())) {
					networkAvailable = true;
				}
			}

			if (networkAvailable) {
				Timer t = new Timer();
				t.schedule(new DelayedStartTask(this), 800);
			} else {
				NetworkUtil networkUtil = NetworkUtil.getInstance();
				networkUtil.createDialog(context);
				networkUtil.show();
				// Empty text, so the callback gets onResult(requestType) without a retry dialog on
				// top of the no-network dialog.
				sendError(requestType, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public final void setListener(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	/**
	 * While logged in, the text is passed on unchecked. Otherwise the JSON "state" decides: 200
	 * and 201 post a result, 500 posts an error with "msg", and any other state posts nothing. A
	 * missing or non-numeric state throws, and RequestRunnable turns that into an empty error.
	 */
	public final void handleResponse(String response, int type)
			throws JSONException {
		if (AppConfig.loggedIn) {
			sendResult(type, response);
		} else {
			JSONObject json = new JSONObject(response);
			switch (Integer.parseInt(json.getString("state"))) {
			case 200:
				sendResult(type, response);
				break;
			case 201:
				sendResult(type, response);
				break;
			case 500:
				sendError(type, json.getString("msg"));
				break;
			default:
				break;
			}
		}
	}

	public final String getUrl() {
		return this.url;
	}

}
