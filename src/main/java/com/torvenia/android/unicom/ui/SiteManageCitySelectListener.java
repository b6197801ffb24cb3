/*
 * Spinner listener that stores the child code at the selected position as the activity's
 * defaultValue.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SiteManageCitySelectListener implements AdapterView.OnItemSelectedListener {
	final SiteManageActivity activity;

	SiteManageCitySelectListener(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		// When childCodes is null, the selection leaves defaultValue unchanged. Otherwise position
		// i must be within childCodes.
		if (activity.childCodes != null) {
			activity.defaultValue = activity.childCodes[i];
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
