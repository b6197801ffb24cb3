/*
 * Spinner handler that stores the picked product name in inputText and that type's title in
 * accountId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SalesSupportTypeSelectListener implements
		AdapterView.OnItemSelectedListener {
	final SalesSupportActivity activity;

	SalesSupportTypeSelectListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// productNames and productTypes are read at the same position, so they must stay one to
		// one; the "0" is overwritten at once.
		activity.accountId = "0";
		activity.inputText = activity.productNames[i];
		activity.accountId = activity.productTypes[i].getTitle();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
