/*
 * Spinner handler that stores the picked product's name in deviceCode and its code in shopId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SalesReportPairSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportPairSelectListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// productNames and productCodes are read at the same position i, so both must match the
		// spinner's entries one to one.
		activity.deviceCode = activity.productNames[i];
		activity.shopId = activity.productCodes[i];
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
