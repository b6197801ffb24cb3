/*
 * Spinner handler that takes the picked channels entry's phone and address. It loads models for
 * that address through brandLoader into brands and binds them to brandSpinner.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.ContactInfo;

final class SalesSupportRegionSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesSupportActivity activity;

	SalesSupportRegionSelectListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		activity.areaCode = "0";
		if (activity.channels != null)
			activity.channelText = ((ContactInfo) activity.channels.get(i))
					.getPhone();
		// areaCode ends as the entry's address, which also keys the lookup below; the "0" is
		// overwritten at once.
		activity.areaCode = ((ContactInfo) activity.channels.get(i))
				.getAddress();
		activity.brands = activity.brandLoader
				.getModelsByBrandId(((ContactInfo) activity.channels.get(i))
						.getAddress());
		activity.brandSpinner.setAdapter(activity
				.createAdapter(activity.brands));
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
