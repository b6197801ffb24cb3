package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;
import com.torvenia.android.unicom.utils.AppUtils;

/**
 * Back button handler whose effect depends on the activity's dialogKind.
 */
final class SalesReportBackClickListener implements
		android.view.View.OnClickListener {
	final SalesReportActivity activity;

	SalesReportBackClickListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onClick(View view) {
		// Any dialogKind other than 0 or 1 does nothing.
		switch (activity.dialogKind) {
		case 0:
			AppUtils.playAnimation(activity,
					activity.helpButton, AnimIds.toggleAnim);
			activity.finish();
			break;
		case 1:
			// In state 1, while the panel is hidden, back restores the panel and the search button
			// instead of leaving. Otherwise it finishes the activity.
			if (activity.panelView.getVisibility() == 8) {
				AppUtils.playAnimation(activity,
						activity.helpButton, AnimIds.toggleAnim);
				activity.panelView.setVisibility(0);
				activity.searchRow.setVisibility(8);
				activity.searchButton.setVisibility(0);
				activity.clearButton.setVisibility(8);
				activity.editButton.setVisibility(8);
				activity.submitButton.setVisibility(8);
				activity.saveButton.setVisibility(8);
				activity.queryButton.setVisibility(8);
				activity.nextPageButton.setVisibility(8);
				// Going back to state 0 means the next back press closes the screen.
				activity.dialogKind = 0;
				break;
			}
			AppUtils.playAnimation(activity,
					activity.helpButton, AnimIds.toggleAnim);
			activity.finish();
			break;
		}
	}
}
