/*
 * Spinner callback that records the chosen type, queries that type's brands by its label, and
 * refills categorySpinner with the brand names.
 */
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
        this.activity.selectedType = this.activity.typeNameList[position];
        this.activity.typeCode = this.activity.typeItems.get(position).getLabel();
        // The query key is the label just stored in typeCode. channelRecords is replaced here so
        // that it matches the names array built next.
        this.activity.channelRecords = this.activity.categoryRepository.getBrandsByTypeId(this.activity.typeItems.get(position).getLabel());
        // "全部" and then the brands just queried, in the order DistrictSelectedListener reads them.
        String[] names = new String[this.activity.channelRecords.size() + 1];
        names[0] = "全部";
        // Example: 3 brands give a 4-entry array, with brand i at index i + 1.
        for (int i = 0; i < this.activity.channelRecords.size(); i++) {
            names[i + 1] = this.activity.channelRecords.get(i).getPhone();
        }
        this.activity.categorySpinner.setAdapter(this.activity.createAdapterFromNames(names));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
