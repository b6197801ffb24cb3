package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

//机型下拉选框选择
final class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    RegionSpinnerListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }
	

	/**
	 * Position 0 is the "全部" entry: it sets selectedModelId to "" and leaves subTypeSpinner with only
	 * "全部". Other positions shift down by one into products, for example position 3 reads
	 * products[2].
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		//判断当前选择下标
		if (position == 0) {
			
		     activity.selectedModelId = "";
		     String[] channelNames = new String[] { "全部" };
		     activity.subTypeSpinner.setAdapter(activity.buildStringAdapter(channelNames));
		     
		} else {
			
			//第一项为"全部"，下标减1
			activity.selectedProduct = position - 1;
			//获取机型的类型code
			activity.selectedModelId = activity.products[activity.selectedProduct].getTitle();
			SalesReportActivity.updateSubTypes(activity, activity.selectedProduct);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
