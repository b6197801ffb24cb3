/*
 * Product type spinner handler. Position 0 clears the model filter and shows a single entry in
 * subTypeSpinner. Any later position maps to products[i - 1] and lets
 * SalesReportActivity.updateSubTypes fill the sub types.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SalesReportTypeSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportTypeSelectListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// the first entry stands for "all" products
		if (i == 0) {
			activity.selectedModelId = "";
			String[] as = new String[] { "全部" };
			activity.subTypeSpinner
					.setAdapter(activity.buildStringAdapter(as));
		} else {
			// Spinner positions are shifted by one against products, so position 3 selects
			// products[2]; selectedProduct is left as it was when position 0 is picked.
			activity.selectedProduct = i - 1;
			activity.selectedModelId = activity.products[activity.selectedProduct]
					.getTitle();
			SalesReportActivity.updateSubTypes(activity, activity.selectedProduct);
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
