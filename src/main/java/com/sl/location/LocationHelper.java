/*
 * Runs one location request through a com.baidu.location.e client. requestLocation may show a
 * cancellable progress dialog and arm a 20 s timeout, then configures the client with a k option.
 * a() wraps each location it receives into message 100, and LocationHandler decides whether to
 * accept it. The static flags are shared by all instances, the dialog listeners, the handler and
 * the timer tasks.
 */
package com.sl.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.k;
import com.torvenia.android.unicom.ui.PositionReportActivity;

import java.util.Timer;

public final class LocationHelper implements com.baidu.location.c
{

	LocationCallback callback;
	ProgressDialog progressDialog;
	Timer timeoutTimer;
	public int retryCount;
	LocationManager locationManager;
	public static int requestMode;
	/**
	 * Set false after a rejected or null result, so that the request a() makes again opens no
	 * second dialog or timer; after construction only enableDialog sets it true.
	 */
	private boolean showDialog;
	/**
	 * Set false when a dialog opens and true by whichever path ends the request; once it is true,
	 * LocationHandler ignores timeout message 102.
	 */
	public static boolean locationDone;
	public static boolean locationReceived;
	/**
	 * True from start or requestLocation until stop; a() forwards fixes to the handler only while
	 * it is set.
	 */
	public static boolean running;
	Activity activity;
	boolean timeoutEnabled;
	public com.baidu.location.e locationClient;
	/**
	 * Created on the constructing thread, so its messages, and the dialog work they trigger, run
	 * on that thread's looper.
	 */
	Handler handler;

	public LocationHelper(Activity activity)
	{
		locationManager = null;
		showDialog = true;
		locationClient = null;
		handler = new LocationHandler(this);
		timeoutEnabled = true;
		retryCount = 0;
		this.activity = activity;
		locationClient = new com.baidu.location.e(activity);
	}

	private static double toRadians(double degrees)
	{
		return (3.1415926535897931D * degrees) / 180D;
	}

	// Haversine distance in metres; the integer division drops the fractional part.
	public static double distance(double lat1, double lon1, double lat2, double lon2)
	{
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double lonTerm = (toRadians(lon1) - toRadians(lon2)) / 2D;
		lonTerm = Math.pow(Math.sin(lonTerm), 2D);
		double halfLatDiff = (radLat1 - radLat2) / 2D;
		double metres = Math.asin(Math.sqrt(Math.cos(radLat1) * Math.cos(radLat2) * lonTerm + Math.pow(Math.sin(halfLatDiff), 2D))) * 2D * 6378137D;
		// Example: 1234.56789 m becomes 12345679 after rounding, and long division by 10000 gives
		// 1234.
		long scaled = Math.round(metres * 10000D);
		return scaled / 10000L;
	}

	public final void start()
	{
		locationClient.a((k) null);
		locationClient.b(this);
		locationClient.d();
		running = true;
		Log.d("yujian", "Start\u65B9\u6CD5\u521D\u59CB\u5316   \u5B9A\u4F4DAPI\u2014\u2014start()");
	}

	/**
	 * Turns a non-null location into message 100, with lon, lat, time and radius stored as strings
	 * that LocationHandler parses back.
	 */
	@Override
	public final void a(com.baidu.location.a location)
	{
		Log.d("yujian", "\u63A5\u6536\u7ECF\u7EAC\u5EA6");
		if(location != null)
		{
			Log.d("yujian", (new StringBuilder("\u7ECF\u5EA6\u300B\u300B")).append(location.c()).append("::::\uFF1A\u7EAC\u5EA6\u300B\u300B").append(location.b()).toString());
		}
		Log.d("yujian", (new StringBuilder("network>>")).append(PositionReportActivity.reportStatusCode).toString());
		if(location != null)
		{
			Message message = Message.obtain(handler);
			message.what = 100;
			Bundle bundle = new Bundle();
			bundle.putString("lon", String.valueOf(location.c()));
			bundle.putString("lat", String.valueOf(location.b()));
			bundle.putString("time", String.valueOf(location.a()));
			bundle.putString("radius", String.valueOf(location.d()));
			message.setData(bundle);
			// Only result codes 61 and 161 are passed on; anything else requests again without the dialog.
			if(location.e() == 61 || location.e() == 161)
			{
				if(running)
				{
					handler.sendMessage(message);
				}
			} else
			{
				showDialog = false;
				requestLocation();
			}
		} else
		{
			showDialog = false;
			requestLocation();
		}
	}

	public final void setCallback(LocationCallback locationcallback)
	{
		callback = locationcallback;
	}

	/**
	 * Builds the dialog and timer only while showDialog is set, so the request made again from a()
	 * keeps the first dialog and timeout.
	 */
	public final int requestLocation()
	{
		Log.d("yujian", "API\u542F\u52A8respuestLocation\u8BF7\u6C42");
		if(showDialog)
		{
			Activity activity = this.activity;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("\u6B63\u5728\u83B7\u53D6\u4F4D\u7F6E\u4FE1\u606F\uFF0C\u8BF7\u7A0D\u5019\u2026\u2026");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setButton("\u53D6\u6D88", new CancelClickListener(this));
			progressDialog.setOnDismissListener(new DismissListener(this));
			progressDialog.setOnCancelListener(new CancelListener(this));
			// The timer thread only posts message 102; the dialog dismissal and the toast happen
			// on the handler's thread.
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new TimeoutTask(this), 20000L);
			progressDialog.show();
			locationDone = false;
		}
		k option = new k();
		option.b("detail");
		option.a("bd09ll");
		option.c("\u8054\u901A\u534E\u76DBV3.3");
		option.a();
		option.d("com.baidu.location.service_v2.9");
		if (PositionReportActivity.requestType == 1)
		{
			option.a(2);
		} else
		{
			option.a(1);
		}
		option.c();
		option.b();
		locationClient.a(option);
		Log.d("yujian", "\u8BBE\u7F6E\u53C2\u6570");
		running = true;
		return locationClient.b();
	}

	/**
	 * Clears running, so a fix that reaches a() afterwards is dropped and a pending RestartTask
	 * does nothing.
	 */
	public final void stop()
	{
		Log.d("wl", "stop\u6267\u884C");
		locationClient.c(this);
		locationClient.e();
		running = false;
		Log.d("yujian", "\u5B9A\u4F4DAPI__stop()");
	}

	public final void enableDialog()
	{
		showDialog = true;
	}

}
