/*
 * Click handler that closes the activity's detailDialog if it exists and is showing; otherwise the
 * click does nothing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class SalesReportDismissClickListener implements
		android.view.View.OnClickListener {
	final SalesReportActivity activity;

	SalesReportDismissClickListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onClick(View view) {
		if (activity.detailDialog != null && activity.detailDialog.isShowing())
			activity.detailDialog.dismiss();
	}
}
