/*
 * Makes the decisions of the location flow on the handler's thread, driven by messages: 100
 * carries a fix as strings in a Bundle, 102 is the timeout posted by TimeoutTask, and 103 runs
 * requestLocation again. In request mode 1 a fix is accepted at once; otherwise it is checked
 * against the stored MyReceiver latitude and longitude and may trigger a delayed restart.
 * Accepting a fix while a callback is set dismisses any dialog, sets locationDone, calls
 * onLocationFound once and clears the callback.
 */
package com.sl.location;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torvenia.android.unicom.ui.MyReceiver;
import com.torvenia.res.StringIds;

import java.util.Timer;

final class LocationHandler extends Handler
{

	final LocationHelper outer;

	LocationHandler(LocationHelper location)
	{
		super();
		outer = location;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			super.handleMessage(message);
			break;

		// The fields are parsed from the strings a() put in the bundle; batteryLevel and
		// signalLevel receive the new latitude and longitude, which are used below for the
		// distance check.
		case 100:
			LocationHelper.locationReceived = true;
			String lat = message.getData().getString("lat");
			String lon = message.getData().getString("lon");
			String radius = message.getData().getString("radius");
			MyReceiver.accuracy = Float.parseFloat(radius);
			MyReceiver.batteryLevel = Double.parseDouble(lat);
			MyReceiver.signalLevel = Double.parseDouble(lon);
			if(LocationHelper.requestMode == 1)
			{
				MyReceiver.latitude = Double.parseDouble(lat);
				MyReceiver.longitude = Double.parseDouble(lon);
				if(outer.progressDialog != null)
				{
					outer.progressDialog.dismiss();
				}
				LocationHelper.locationDone = true;
				if(outer.callback != null)
				{
					Log.d("yujian", "handler\u6267\u884C");
					outer.callback.onLocationFound();
					LocationHelper.locationReceived = true;
					outer.callback = null;
				}
			} else
			{
				// Distance from the new fix to the stored latitude and longitude; this branch
				// never updates those stored fields.
				double distance = LocationHelper.distance(MyReceiver.batteryLevel, MyReceiver.signalLevel, MyReceiver.latitude, MyReceiver.longitude);
				if(distance > 500D)
				{
					Log.d("wlmxj", (new StringBuilder()).append(outer.retryCount).toString());
					// At most two restarts happen: with retryCount at 0 and then 1, a RestartTask
					// runs 5 s later, and a third fix more than 500 m away is accepted anyway.
					if(outer.retryCount < 2)
					{
						(new Timer()).schedule(new RestartTask(this), 5000L);
						outer.retryCount++;
					} else
					if(outer.callback != null)
					{
						// start() alone shows no dialog, so there may be none to dismiss.
						if(outer.progressDialog != null)
						{
							outer.progressDialog.dismiss();
						}
						LocationHelper.locationDone = true;
						Log.d("yujian", "handler\u6267\u884C");
						outer.callback.onLocationFound();
						LocationHelper.locationReceived = true;
						outer.callback = null;
						if(outer.timeoutTimer != null)
						{
							outer.timeoutTimer.cancel();
						}
					}
				} else
				if(outer.callback != null)
				{
					if(outer.progressDialog != null)
					{
						outer.progressDialog.dismiss();
					}
					LocationHelper.locationDone = true;
					Log.d("yujian", "handler\u6267\u884C");
					outer.callback.onLocationFound();
					LocationHelper.locationReceived = true;
					outer.callback = null;
					if(outer.timeoutTimer != null)
					{
						outer.timeoutTimer.cancel();
					}
				}
			}
			Log.d("yujian", (new StringBuilder("listener>>")).append(String.valueOf(outer.callback)).toString());
			break;

		case 103:
			outer.requestLocation();
			break;

		case 102:
			// Acts only if no other path has set locationDone first, so a timeout that comes after
			// success or cancel does nothing.
			if(!LocationHelper.locationDone)
			{
				if(LocationHelper.running)
				{
					outer.stop();
				}
				outer.progressDialog.dismiss();
				LocationHelper.locationDone = true;
				Toast.makeText(outer.activity, outer.activity.getResources().getString(StringIds.locationTimeout), Toast.LENGTH_SHORT).show();
				if(outer.timeoutTimer != null)
				{
					outer.timeoutTimer.cancel();
				}
				Log.d("wl", "\u8D85\u65F6");
			}
			break;

		case 101:
			break;
		}
	}
}
