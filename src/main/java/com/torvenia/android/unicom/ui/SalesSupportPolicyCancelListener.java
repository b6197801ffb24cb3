/*
 * Negative-button handler of the policy dialog from SalesSupportPolicyClickListener; it closes the
 * dialog and the typed text is dropped.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class SalesSupportPolicyCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesSupportPolicyClickListener owner;

	SalesSupportPolicyCancelListener(
			SalesSupportPolicyClickListener salessupportpolicyclicklistener) {
		super();
		owner = salessupportpolicyclicklistener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
