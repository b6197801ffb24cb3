package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class SubRegionSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    SubRegionSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // position indexes typeRecords, which must be the list backing this spinner. The chosen
        // address becomes the parent code for the brand query.
        this.activity.selectedBrandName = this.activity.typeRecords.get(position).getPhone();
        this.activity.brandCode = this.activity.typeRecords.get(position).getAddress();
        this.activity.brandRecords = this.activity.regionRepository.getModelsByBrandId(this.activity.typeRecords.get(position).getAddress());
        this.activity.brandFilter.setAdapter(this.activity.createCategoryAdapter(this.activity.brandRecords));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
