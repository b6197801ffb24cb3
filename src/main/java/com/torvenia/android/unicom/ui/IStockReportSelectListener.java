/*
 * Spinner selection handler for IStockReportActivity that copies the picked brandRecords entry's
 * phone and address into the activity's selection fields.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the phone and address of the picked brandRecords entry.
 */
final class IStockReportSelectListener implements
		AdapterView.OnItemSelectedListener {
	final IStockReportActivity activity;

	IStockReportSelectListener(IStockReportActivity istockreportactivity) {
		super();
		activity = istockreportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Position i indexes brandRecords directly, so the spinner's entries must be in the same
		// order as that list; selectedAddressKey always ends up equal to selectedAddress.
		activity.selectedPhone = activity.brandRecords.get(i).getPhone();
		activity.selectedAddress = activity.brandRecords.get(i).getAddress();
		activity.selectedAddressKey = activity.selectedAddress;
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
