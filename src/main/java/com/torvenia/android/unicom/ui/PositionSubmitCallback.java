package com.torvenia.android.unicom.ui;

import com.sl.locate.client.LocateCallback;

/**
 * On a successful fix this submits the location unless the activity is finishing; on failure it
 * stops locating.
 */
final class PositionSubmitCallback implements LocateCallback {
	PositionSubmitCallback(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		if (!this.activity.finishing)
			this.activity.submitLocation();
	}

	@Override
	public final void onFailure() {
		this.activity.stopLocating();
	}

	final PositionReportActivity activity;
}
