package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class RegionSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    RegionSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // typeNameList and typeItems must line up with the spinner positions. The label of the
        // chosen item is the parent code for the next level.
        this.activity.selectedType = this.activity.typeNameList[position];
        this.activity.typeCode = this.activity.typeItems.get(position).getLabel();
        this.activity.pendingList = this.activity.categoryRepository.queryByParentCode(this.activity.typeItems.get(position).getLabel());
        // The adapter is built from categoryNames, not from the pendingList that was just queried.
        this.activity.categorySpinner.setAdapter(this.activity.createAdapterFromNames(this.activity.categoryNames));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
