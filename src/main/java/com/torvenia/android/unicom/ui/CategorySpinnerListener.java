package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.KeyValue;

final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    CategorySpinnerListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }
	

	/**
	 * brandNames and brandItems are indexed in parallel by position. districtNames is filled from
	 * regionDao using the brand code, while the region spinner adapter is built from regionNames.
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		//initial
		activity.selectedBrandId = "0";
	    
		//公司名称
		activity.selectedBrandName = activity.brandNames[position];
		//根据加盟商的下标获取公司code
		activity.selectedBrandId = ((KeyValue) activity.brandItems.get(position)).getLabel();
		//取得该加盟商下面的网点名称
		activity.districtNames = activity.regionDao.getBrandsByTypeId(((KeyValue) activity.brandItems.get(position)).getLabel());
		//生成下拉列表
		activity.regionSpinner.setAdapter(activity.buildStringAdapter(activity.regionNames));
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
