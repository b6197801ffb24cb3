/*
 * Sends taps on the start and end date inputs to one shared date picker. pickerTarget records
 * which input was tapped (1 for start, 2 for end).
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;
import android.view.View;

import com.torvenia.res.ViewIds;

final class StockReportDateClickListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportDateClickListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // pickerTarget is set before showDatePicker() is called. A click from any other view
        // changes nothing.
        if (view.getId() == ViewIds.input_start_date) {
            Log.i("a", "search_start_time");
            activity.pickerTarget = 1;
            activity.showDatePicker();
        } else if (view.getId() == ViewIds.input_end_date) {
            Log.i("a", "search_end_time");
            activity.pickerTarget = 2;
            activity.showDatePicker();
        }
    }
}
