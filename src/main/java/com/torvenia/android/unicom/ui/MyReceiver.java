/*
 * MainPageActivity registers this receiver while resumed. onReceive does nothing, and its five
 * public static fields start at zero and are shared by every instance.
 */
package com.torvenia.android.unicom.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
	public static double batteryLevel = 0;
	public static double signalLevel = 0;
	public static double latitude = 0;
	public static double longitude = 0;
	public static float accuracy = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
