/*
 * Second-level spinner callback. The records it loads into typeRecords are the list
 * SubRegionSelectedListener indexes by position, so that listener only reads the right entry while
 * typeRecords still matches the adapter built here.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SecondLevelSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    SecondLevelSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Same lookup as RegionSelectedListener, but the children go to typeRecords and fill
        // categoryFilter instead.
        this.activity.selectedType = this.activity.typeNameList[position];
        this.activity.typeCode = this.activity.typeItems.get(position).getLabel();
        // The query key is the type label that was just stored in typeCode.
        this.activity.typeRecords = this.activity.categoryRepository.getBrandsByTypeId(this.activity.typeItems.get(position).getLabel());
        this.activity.categoryFilter.setAdapter(this.activity.createAdapterFromItems(this.activity.typeRecords));

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
