/*
 * Store spinner handler: it records the chosen store's index, code and report id on the activity
 * and switches the query button on or off.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class PositionItemSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	PositionItemSelectedListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		this.activity.selectedPosition = position;
		// spinnerItems and placeList are indexed in parallel by spinner position, so both must
		// hold at least position + 1 entries.
		this.activity.placeCode = this.activity.spinnerItems[position];
		this.activity.reportId = this.activity.placeList[position].getTitle();
		// The button is enabled only while the store has no stored coordinates, meaning a null,
		// empty or "null,null" category; a value such as "116.4,39.9" disables it.
		if (this.activity.placeList[position].getCategory() == null
				|| this.activity.placeList[position].getCategory().equals("")
				|| this.activity.placeList[position].getCategory().equals("null,null"))
			this.activity.queryButton.setEnabled(true);
		else
			this.activity.queryButton.setEnabled(false);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}

	final PositionReportActivity activity;
}
