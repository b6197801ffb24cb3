/*
 * Runs on a Timer thread 20 s after requestLocation and, while timeoutEnabled holds, posts message
 * 102 for LocationHandler.
 */
package com.sl.location;

import android.util.Log;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{

	final LocationHelper outer;

	TimeoutTask(LocationHelper location)
	{
		super();
		outer = location;
	}

	@Override
	public final void run()
	{
		Log.d("wl", "timer\u5C06\u8981\u6267\u884C");
		if(outer.timeoutEnabled)
		{
			outer.handler.sendMessage(outer.handler.obtainMessage(102));
			Log.d("wl", "timer\u6267\u884C");
		}
	}
}
