/*
 * Button handler that sets the shared static reportStatusCode to 2 and then starts the activity's
 * query.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class PositionModeTwoListener implements android.view.View.OnClickListener {
	PositionModeTwoListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PositionReportActivity.reportStatusCode = 2;
		this.activity.startQuery();
	}

	final PositionReportActivity activity;
}
