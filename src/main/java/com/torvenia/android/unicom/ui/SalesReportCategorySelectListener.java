/*
 * Spinner handler for SalesReportActivity that, when a brandList entry is picked, stores its phone
 * and address and loads that address's models through modelDao into channelSpinnerTop.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.ContactInfo;

final class SalesReportCategorySelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesReportActivity activity;

	SalesReportCategorySelectListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// brandId stays "0" when brandList is null; otherwise the entry's address replaces it.
		activity.brandId = "0";
		if (activity.brandList != null) {
			activity.modelCodeText = ((ContactInfo) activity.brandList.get(i))
					.getPhone();
			activity.brandId = ((ContactInfo) activity.brandList.get(i))
					.getAddress();
			// modelId is cleared to "0" before the new model list is bound, so an earlier model
			// choice does not carry over to the new brand.
			activity.modelId = "0";
			activity.modelList = activity.modelDao
					.getModelsByBrandId(((ContactInfo) activity.brandList.get(i))
							.getAddress());
			activity.channelSpinnerTop.setAdapter(activity
					.buildModelAdapter(activity.modelList));
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
