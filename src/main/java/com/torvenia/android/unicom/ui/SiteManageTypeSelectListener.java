/*
 * Spinner listener that records the selected type value and sets whether a location fix is
 * required for submitting, updating the hint text to match.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SiteManageTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final SiteManageActivity activity;

	SiteManageTypeSelectListener(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.selectedType = activity.typeValues[i];
		// A flag of "1" turns on the requirement that the submit listener reads, and "0" turns it
		// off. Any other flag keeps the previous needsLocation and hint.
		if (activity.typeFlags[i].equals("1")) {
			activity.needsLocation = true;
			activity.hintView.setText("\u8BE5\u7C7B\u578B\u9700\u8981\u83B7\u53D6\u7ECF\u7EAC\u5EA6");
		} else if (activity.typeFlags[i].equals("0")) {
			activity.needsLocation = false;
			activity.hintView.setText("");
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
