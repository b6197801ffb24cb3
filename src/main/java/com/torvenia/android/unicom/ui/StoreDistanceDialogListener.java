/*
 * Every button of the store-distance dialog only dismisses it, whatever which is.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

/**
 * Closes the store-distance warning.
 */
final class StoreDistanceDialogListener implements
		android.content.DialogInterface.OnClickListener {
	StoreDistanceDialogListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final PositionReportActivity activity;
}
