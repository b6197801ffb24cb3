/*
 * Dialog button handler for SalesSupportActivity that only dismisses its dialog; the stored
 * activity takes no part in the click.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class SalesSupportDismissDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesSupportActivity activity;

	SalesSupportDismissDialogListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onClick(DialogInterface dialogsure, int i) {
		dialogsure.dismiss();
	}
}
