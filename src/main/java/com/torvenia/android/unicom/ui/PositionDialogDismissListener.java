/*
 * Dialog button handler that runs the activity's static markFinishing step, the same one
 * PositionLocateListener and PositionSubmitCallback run when a fix fails, and then closes the
 * dialog.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class PositionDialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	PositionDialogDismissListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PositionReportActivity.markFinishing(this.activity);
		dialog.dismiss();
	}

	final PositionReportActivity activity;
}
