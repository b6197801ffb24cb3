/*
 * Spinner listener that records the selected product name and the matching product code for the
 * stock report.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class StockReportSelectListener implements AdapterView.OnItemSelectedListener {
	final IStockReportActivity activity;

	StockReportSelectListener(IStockReportActivity istockreportactivity) {
		activity = istockreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.selectedSpecName = activity.productNames[i];
		// products is offset by one against productNames. For example, position 3 reads
		// productNames[3] but products[2].
		activity.selectedProductCode = activity.products[i - 1].getTitle();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
