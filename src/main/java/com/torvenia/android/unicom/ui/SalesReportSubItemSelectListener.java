/*
 * Spinner handler that stores the picked modelList entry's phone as colorText and its address as
 * modelId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.CustomerInfo;

final class SalesReportSubItemSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportSubItemSelectListener(
			SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		activity.modelId = "0";
		// modelId stays "0" when modelList is null or the picked entry has no address.
		if (activity.modelList != null && i <= activity.modelList.size()
				&& ((CustomerInfo) activity.modelList.get(i)).getAddress() != null) {
			if (activity.modelList != null)
				activity.colorText = ((CustomerInfo) activity.modelList.get(i))
						.getPhone();
			activity.modelId = ((CustomerInfo) activity.modelList.get(i))
					.getAddress();
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
