/*
 * Copies the id at the selected position of modelIds into peopleId. While modelIds is null, and
 * when nothing is selected, peopleId keeps its value.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class StockReportSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final IStockReportActivity activity;

    StockReportSpinnerSelectListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (activity.modelIds != null) {
            activity.peopleId = activity.modelIds[position];
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
