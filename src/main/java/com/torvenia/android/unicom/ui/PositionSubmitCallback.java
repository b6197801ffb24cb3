/*
 * Location callback for the sign-in submission: a fix calls submitReport unless the activity's
 * finishing flag is set, and a failed fix runs markFinishing.
 */
package com.torvenia.android.unicom.ui;

import com.sl.location.LocationCallback;

final class PositionSubmitCallback implements LocationCallback {
	PositionSubmitCallback(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationFound() {
		if (!this.activity.finishing)
			PositionReportActivity.submitReport(this.activity);
	}

	@Override
	public final void onLocationFailed() {
		PositionReportActivity.markFinishing(this.activity);
	}

	final PositionReportActivity activity;
}
