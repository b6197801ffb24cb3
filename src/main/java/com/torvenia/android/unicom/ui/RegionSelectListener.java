/*
 * Copies the spinner's picked position into the report screen. The code at that index goes into
 * both iRetIdStr and reportCode, and the position itself goes into currentProductIndex.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Retailer spinner handler; the picked retailer's id is the one every load, query and submit
 * sends.
 */
final class RegionSelectListener implements AdapterView.OnItemSelectedListener {
    final IStockReportActivity activity;

    RegionSelectListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // regionCodes lines up with the spinner, which regionNames fills in the same order.
        activity.iRetIdStr = activity.regionCodes[position];
        activity.reportCode = activity.regionCodes[position];
        activity.currentProductIndex = position;
    }

    /**
     * When nothing is selected, the previous codes and index stay in place.
     */
    public final void onNothingSelected(AdapterView parent) {
    }
}
