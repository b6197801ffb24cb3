/*
 * Dialog button handler for SalesReportActivity that only dismisses the dialog it is attached to;
 * the stored activity is not used.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class SalesReportDismissDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final SalesReportActivity activity;

	SalesReportDismissDialogListener(SalesReportActivity salesreportactivity) {
		super();
		activity = salesreportactivity;
	}

	public final void onClick(DialogInterface dialogsure, int i) {
		dialogsure.dismiss();
	}
}
