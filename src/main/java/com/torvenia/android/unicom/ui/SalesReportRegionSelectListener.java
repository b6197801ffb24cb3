/*
 * Brand spinner handler that records the picked brand's name and label, loads deviceList through
 * regionDao and rebinds regionSpinner.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.KeyValue;

final class SalesReportRegionSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportRegionSelectListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// The "0" is overwritten at once, so filterSerial and queryBrandId both end as the picked
		// label.
		activity.filterSerial = "0";
		activity.selectedBrandName = activity.brandNames[i];
		activity.filterSerial = ((KeyValue) activity.brandItems.get(i))
				.getLabel();
		activity.deviceList = activity.regionDao
				.getBrandsByTypeId(((KeyValue) activity.brandItems.get(i)).getLabel());
		// regionSpinner is rebound on every pick to an adapter over the regionNames array.
		activity.regionSpinner.setAdapter(activity.buildStringAdapter(activity.regionNames));
		activity.queryBrandId = activity.filterSerial;
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
