/*
 * Dialog button handler that opens LocationKnowActivity on top of the position report screen.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationKnowClickListener implements
		android.content.DialogInterface.OnClickListener {
	LocationKnowClickListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, LocationKnowActivity.class);
		// Request code 1 is what PositionReportActivity receives back in onActivityResult when
		// that screen closes.
		this.activity.startActivityForResult(intent, 1);
	}

	final PositionReportActivity activity;
}
