/*
 * Negative-button handler of the input dialog opened by SalesSupportInputClickListener; it
 * dismisses the dialog and discards what was typed.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class SalesSupportInputCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesSupportInputClickListener owner;

	SalesSupportInputCancelListener(
			SalesSupportInputClickListener salessupportinputclicklistener) {
		super();
		owner = salessupportinputclicklistener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
