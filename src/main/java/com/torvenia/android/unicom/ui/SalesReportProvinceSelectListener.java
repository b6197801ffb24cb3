/*
 * Brand spinner handler for SalesReportActivity that records the picked KeyValue's description and
 * label. It then rebuilds modelSpinnerTop from regionDao's list for that label.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.KeyValue;

/**
 * When a brand item is picked, loads its child list into the top model spinner.
 */
final class SalesReportProvinceSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportProvinceSelectListener(
			SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		activity.brandCodeText = ((KeyValue) activity.brandItems.get(i))
				.getDescription();
		// saveStatus takes the label, the same value that keys the regionDao lookup below.
		activity.saveStatus = ((KeyValue) activity.brandItems.get(i))
				.getLabel();
		// brandList is replaced here, and it is the list SalesReportCategorySelectListener indexes
		// by position.
		activity.brandList = activity.regionDao
				.getBrandsByTypeId(((KeyValue) activity.brandItems.get(i)).getLabel());
		activity.modelSpinnerTop.setAdapter(activity
				.buildRegionAdapter(activity.brandList));
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
