/*
 * Spinner listener that, on every selection, records the chosen site code and index, then starts a
 * new activity query for that site.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SiteManageAreaSelectListener implements AdapterView.OnItemSelectedListener {
	final SiteManageActivity activity;

	SiteManageAreaSelectListener(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	/**
	 * siteCodes needs an entry for every spinner position. The activity is set as the listener
	 * before queryActivities runs, so the reply reaches it.
	 */
	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.siteCode = activity.siteCodes[i];
		activity.selectedSiteIndex = i;
		activity.reportRequest.retids = activity.siteCode;
		activity.reportRequest.setListener(activity);
		activity.reportRequest.queryActivities();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
