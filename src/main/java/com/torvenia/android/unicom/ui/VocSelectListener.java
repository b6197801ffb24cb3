/*
 * Spinner listener that stores the chosen strSpinner1 label as lastInput and the matching entry's
 * title as userNumber.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class VocSelectListener implements AdapterView.OnItemSelectedListener {

	VocSelectListener(VocActivity vocactivity) {
		activity = vocactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view,
			int i, long l) {
		// Position i must be valid in both strSpinner1 and entries. The "0" reset is replaced by
		// the title read below.
		activity.userNumber = "0";
		activity.lastInput = activity.strSpinner1[i];
		activity.userNumber = activity.entries[i].getTitle();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}

	final VocActivity activity;
}
