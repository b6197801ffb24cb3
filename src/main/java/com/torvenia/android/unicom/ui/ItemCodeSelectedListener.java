package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemCodeSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    ItemCodeSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // When modelRecords is empty the spinner shows only the placeholder "全部", so nothing is read.
        // Otherwise position indexes modelRecords directly.
        if (this.activity.modelRecords.size() != 0) {
            this.activity.unusedCodeB = this.activity.modelRecords.get(position).getPhone();
            this.activity.selectedAddress = this.activity.modelRecords.get(position).getAddress();
            this.activity.addressLabel = this.activity.selectedAddress;

            // The picked model's name is the model filter the query sends.
            this.activity.modelNameStr = this.activity.unusedCodeB;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
