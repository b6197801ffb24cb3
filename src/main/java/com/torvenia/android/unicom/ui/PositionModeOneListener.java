/*
 * Button handler that sets the static reportStatusCode, shared by all PositionReportActivity
 * instances, to 1 and then starts sign-in.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class PositionModeOneListener implements android.view.View.OnClickListener {
	PositionModeOneListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PositionReportActivity.reportStatusCode = 1;
		PositionReportActivity.startSignIn(this.activity);
	}

	final PositionReportActivity activity;
}
