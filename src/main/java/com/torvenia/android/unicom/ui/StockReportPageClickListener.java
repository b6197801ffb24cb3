/*
 * Tapping a list row stores its position in selectedIndex and then opens the detail dialog with an
 * empty string. selectedIndex is always set before showDetailDialog() runs.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class StockReportPageClickListener implements AdapterView.OnItemClickListener {
    final IStockReportActivity activity;

    StockReportPageClickListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.showDetailDialog("");
    }
}
