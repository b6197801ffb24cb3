/*
 * Spinner callback that sets brandCode from the chosen channel record, then loads that code's
 * model records and rebinds brandSpinner with them. When no models come back, brandSpinner gets a
 * single "全部" entry, and ItemCodeSelectedListener then reads nothing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

final class DistrictSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    DistrictSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // The "0" default never survives: both branches below overwrite it, either with a record
        // address or with the empty string.
        this.activity.brandCode = "0";
        // Position 0 is the entry without a filter; the list items start at position 1
        if (position > 0) {
            this.activity.brandCode = this.activity.channelRecords.get(position - 1).getAddress();
        } else {
            this.activity.brandCode = "";
            this.activity.addressLabel = "";
        }

        // modelRecords is replaced before the new adapter is set, so the item-code listener
        // indexes the same list the spinner now shows.
        this.activity.modelRecords = this.activity.regionRepository.getModelsByBrandId(this.activity.brandCode);
        if (this.activity.modelRecords.size() == 0) {
            List<String> list = new ArrayList<>();
            list.add("全部");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.activity.brandSpinner.setAdapter(arrayAdapter);
        } else {
            this.activity.brandSpinner.setAdapter(this.activity.createCategoryAdapter(this.activity.modelRecords));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
