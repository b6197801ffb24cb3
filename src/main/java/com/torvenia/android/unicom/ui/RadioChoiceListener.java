/*
 * Dialog confirm handler that turns the checked radio button into the static reportStatusCode, 1
 * for GPS and 2 for network, and then resumes the pending action.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.torvenia.res.ViewIds;

final class RadioChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	RadioChoiceListener(PositionReportActivity activity, RadioGroup radioGroup) {
		this.activity = activity;
		group = radioGroup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int radioCheckedId = this.group.getCheckedRadioButtonId();
		if (radioCheckedId == ViewIds.gpsModeButton) {
			PositionReportActivity.reportStatusCode = 1;
			// pendingCount selects what resumes: 1 starts sign-in, 2 starts a query, and any other
			// value only records the mode.
			if (this.activity.pendingCount == 1)
				PositionReportActivity.startSignIn(this.activity);
			else if (this.activity.pendingCount == 2)
				this.activity.startQuery();
		} else if (radioCheckedId == ViewIds.networkModeButton) {
			PositionReportActivity.reportStatusCode = 2;
			if (this.activity.pendingCount == 1)
				PositionReportActivity.startSignIn(this.activity);
			else if (this.activity.pendingCount == 2)
				this.activity.startQuery();
		}
		// This runs even when no button is checked; in that case no mode is set and nothing
		// starts.
		this.activity.locationDialog.cancel();
	}

	final PositionReportActivity activity;

	private final RadioGroup group;
}
