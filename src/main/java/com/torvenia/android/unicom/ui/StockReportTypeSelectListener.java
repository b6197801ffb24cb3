package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Type spinner handler; position 0 is the "all" entry, so real products start at index 1.
 */
final class StockReportTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final IStockReportActivity activity;

    StockReportTypeSelectListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            // The "all" choice clears the type filter and shows a one-entry model spinner, whose
            // "全部" must not leave the last picked station's id in peopleId.
            activity.selectedType = "";
            activity.reportTypeStr = "";
            activity.modelIds = null;
            activity.peopleId = null;
            String[] modelNames = { "\u5168\u90e8" };
            activity.modelSpinner.setAdapter(activity.createAdapterFromNames(modelNames));
        } else {
            // Shifts past the "all" entry: position 3 maps to products[2].
            activity.typeIndex = position - 1;
            activity.selectedType = activity.products[activity.typeIndex].getDescription();
            activity.reportTypeStr = activity.products[activity.typeIndex].getDescription();
            IStockReportActivity.updateModelSpinner(activity, activity.typeIndex);
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
