/*
 * Spinner callback that copies the chosen entry's value from brandNameList and its address from
 * regionItems into the activity; position must be valid in both.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    ChannelSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.unusedCodeA = this.activity.brandNameList[position];
        // ItemCodeSelectedListener also writes selectedAddress, so whichever spinner fired last
        // sets its value.
        this.activity.selectedAddress = this.activity.regionItems.get(position).getAddress();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
