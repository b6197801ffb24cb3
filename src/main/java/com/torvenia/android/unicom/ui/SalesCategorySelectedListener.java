/*
 * Brand spinner handler for the sales report: it turns the selection into a filter value, loads
 * that brand's models from modelDao into the channel spinner and copies the filter to
 * queryModelId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.torvenia.android.unicom.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

final class SalesCategorySelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	SalesCategorySelectedListener(SalesReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		this.activity.filterModel = "0";
		// Position 0 means no brand and gives ""; deviceList is offset by one, so position 3 reads
		// deviceList.get(2). When deviceList is null the filter stays "0".
		if (this.activity.deviceList != null)
			if (position > 0) {
				this.activity.filterModel = ((ContactInfo) this.activity.deviceList
						.get(position - 1)).getAddress();
			} else {
				this.activity.filterModel = "";
			}
		this.activity.modelList = this.activity.modelDao
				.getModelsByBrandId(this.activity.filterModel);
		// An empty result still leaves the channel spinner with a single entry, "全部", so the
		// spinner is never blank.
		if (this.activity.modelList.size() == 0) {
			List list = new ArrayList();
			list.add("全部");
			ArrayAdapter spinnerAdapter = new ArrayAdapter(this.activity,
					17367048, list);
			spinnerAdapter
					.setDropDownViewResource(17367049);
			this.activity.channelSpinner.setAdapter(spinnerAdapter);
		} else {
			this.activity.channelSpinner
					.setAdapter(this.activity
							.buildModelAdapter(this.activity.modelList));
		}
		this.activity.queryModelId = this.activity.filterModel;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}

	final SalesReportActivity activity;
}
