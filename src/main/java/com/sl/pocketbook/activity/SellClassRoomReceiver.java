/*
 * Broadcast receiver that reloads the second classroom list. It clears the items and refreshes the
 * adapter so the empty list is drawn, then starts a new request.
 */
package com.sl.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SellClassRoomReceiver extends BroadcastReceiver {

	/**
	 * SellClassRoomSecondActivity
	 */
	private final SellClassRoomSecondActivity activity;

	SellClassRoomReceiver(SellClassRoomSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.getItems().clear();
		activity.adapter.notifyDataSetChanged();
		activity.onRequestStart();
	}
}
