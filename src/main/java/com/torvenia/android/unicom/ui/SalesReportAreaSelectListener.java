/*
 * Brand spinner handler for SalesReportActivity: picking position i records the brand name and
 * label, reloads productList through regionDao and rebinds modelFilter with the new list.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.KeyValue;

final class SalesReportAreaSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportAreaSelectListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// The "0" is overwritten at once, so filterSerial and queryBrandId both end as the picked
		// item's label.
		activity.filterSerial = "0";
		activity.selectedBrandName = activity.brandNames[i];
		activity.filterSerial = ((KeyValue) activity.brandItems.get(i))
				.getLabel();
		// Position i indexes both brandNames and brandItems, so the two must be kept in the same
		// order.
		activity.productList = activity.regionDao
				.getBrandsByTypeId(((KeyValue) activity.brandItems.get(i)).getLabel());
		activity.modelFilter.setAdapter(activity
				.buildRegionAdapter(activity.productList));
		activity.queryBrandId = activity.filterSerial;
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
