/*
 * Closes detailDialog when the clicked view is tapped, but only when the dialog exists and is
 * showing. Otherwise the click does nothing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class StockReportPopupDismissListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportPopupDismissListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.detailDialog != null && activity.detailDialog.isShowing()) {
            activity.detailDialog.dismiss();
        }
    }
}
