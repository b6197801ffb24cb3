/*
 * Spinner handler that stores the chosen index and maps it through subCodes to the colour filter,
 * which is then copied into queryColorId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SalesItemSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	SalesItemSelectedListener(SalesReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		this.activity.filterColor = "0";
		this.activity.selectedIndex = position;
		if (this.activity.subCodes != null) {
			try {
				// An index past the end of subCodes throws ArrayIndexOutOfBoundsException, which
				// is caught here as IndexOutOfBoundsException, so the filter stays "0".
				this.activity.filterColor = this.activity.subCodes[position];

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		this.activity.queryColorId = this.activity.filterColor;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}

	final SalesReportActivity activity;
}
