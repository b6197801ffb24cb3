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

        // position indexes typeList, which must be the list backing this spinner. The chosen
        // address becomes the parent code for the brand query.
        this.activity.selectedBrandName = this.activity.typeList.get(position).getPhone();
        this.activity.brandCode = this.activity.typeList.get(position).getAddress();
        this.activity.brandList = this.activity.regionRepository.queryByParentCode(this.activity.typeList.get(position).getAddress());
        this.activity.brandFilter.setAdapter(this.activity.createCategoryAdapter(this.activity.brandList));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
