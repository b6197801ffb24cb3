/*
 * Positive-button handler that copies the typed text into the activity's dateText and then closes
 * the dialog.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class SalesSupportInputOkListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesSupportInputClickListener owner;
	private final EditText input;

	SalesSupportInputOkListener(
			SalesSupportInputClickListener salessupportinputclicklistener,
			EditText edittext) {
		super();

		owner = salessupportinputclicklistener;
		input = edittext;
	}

	public final void onClick(DialogInterface dialogsure, int i) {
		// The activity is reached through the owning click listener; an empty field writes an
		// empty string.
		owner.activity.dateText.setText(input.getText()
				.toString());
		dialogsure.dismiss();
	}
}
