/*
 * Positive-button handler that writes the typed policy text into the activity's addressText and
 * then closes the dialog.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class SalesSupportPolicyOkListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesSupportPolicyClickListener owner;
	private final EditText input;

	SalesSupportPolicyOkListener(
			SalesSupportPolicyClickListener salessupportpolicyclicklistener,
			EditText edittext) {
		super();

		owner = salessupportpolicyclicklistener;
		input = edittext;
	}

	public final void onClick(DialogInterface dialogsure, int i) {
		// The activity is reached through the owning click listener; an empty field writes an
		// empty string.
		owner.activity.addressText.setText(input.getText()
				.toString());
		dialogsure.dismiss();
	}
}
