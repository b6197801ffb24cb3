/*
 * Back-button handler for SalesReportActivity whose effect depends on dialogKind. In state 0 it
 * plays the toggle animation and closes the activity; in state 1 with panelView hidden it restores
 * the panel and the default button set instead of closing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;
import com.torvenia.android.unicom.utils.AppUtils;

final class SalesReportBackClickListener implements
		android.view.View.OnClickListener {
	final SalesReportActivity activity;

	SalesReportBackClickListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onClick(View view) {
		// A dialogKind other than 0 or 1 leaves the click without effect.
		switch (activity.dialogKind) {
		case 0:
			AppUtils.playAnimation(activity,
					activity.helpButton, AnimIds.toggleAnim);
			activity.finish();
			break;
		case 1:
			// 8 is View.GONE; only while panelView is hidden does the click restore the view
			// rather than finish.
			if (activity.panelView.getVisibility() == 8) {
				AppUtils.playAnimation(activity,
						activity.helpButton, AnimIds.toggleAnim);
				activity.panelView.setVisibility(View.VISIBLE);
				activity.searchRow.setVisibility(View.GONE);
				activity.searchButton.setVisibility(View.VISIBLE);
				activity.clearButton.setVisibility(View.GONE);
				activity.editButton.setVisibility(View.GONE);
				activity.submitButton.setVisibility(View.GONE);
				activity.saveButton.setVisibility(View.GONE);
				activity.queryButton.setVisibility(View.GONE);
				activity.nextPageButton.setVisibility(View.GONE);
				// Resetting dialogKind to 0 makes the next back press finish the activity.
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
