/*
 * Spinner handler for SalesSupportActivity that takes the picked regions entry's phone and
 * address. It loads product models for that address through modelLoader and binds them to
 * modelSpinner.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.ContactInfo;

final class SalesSupportCategorySelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesSupportActivity activity;

	SalesSupportCategorySelectListener(
			SalesSupportActivity salessupportactivity) {
		super();
		activity = salessupportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		activity.channelCode = "0";
		if (activity.regions != null)
			activity.regionText = ((ContactInfo) activity.regions.get(i))
					.getPhone();
		// channelCode ends as the entry's address, which also keys the model lookup below; the "0"
		// is overwritten at once.
		activity.channelCode = ((ContactInfo) activity.regions.get(i))
				.getAddress();
		activity.models = activity.modelLoader
				.getProductModelsByBrandId(((ContactInfo) activity.regions.get(i))
						.getAddress());
		activity.modelSpinner.setAdapter(activity
				.createAdapter(activity.models));
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
