/*
 * Confirm handler for leaving the main page: it releases the activity's receiver, stops MyService
 * and finishes the activity.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	ExitConfirmListener(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nulling the field after unregistering keeps a repeated click from unregistering the same
		// receiver twice, which Android rejects with an exception.
		if (activity.receiver != null) {
			activity.unregisterReceiver(activity.receiver);
			activity.receiver = null;
		}
		activity.stopService(new Intent(activity, MyService.class));
		activity.finish();

	}

	final MainPageActivity activity;
}
