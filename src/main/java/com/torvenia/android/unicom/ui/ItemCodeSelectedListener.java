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
        // When modelList is empty the spinner shows only the placeholder "全部", so nothing is read.
        // Otherwise position indexes modelList directly.
        if (this.activity.modelList.size() != 0) {
            this.activity.unusedCodeB = this.activity.modelList.get(position).getPhone();
            this.activity.selectedAddress = this.activity.modelList.get(position).getAddress();
            this.activity.addressLabel = this.activity.selectedAddress;

            // retId takes the same value as unusedCodeB.
            this.activity.retId = this.activity.unusedCodeB;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
