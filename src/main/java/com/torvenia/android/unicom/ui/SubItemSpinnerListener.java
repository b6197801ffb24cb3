/*
 * When a region entry is chosen, it works out a region code and loads the models for that code
 * from modelDao into activity.modelList. It then rebuilds channelSpinner from that list, so
 * SpinnerValueSelectListener can index modelList by the channel spinner's position.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

// 区域列表项选择
final class SubItemSpinnerListener implements AdapterView.OnItemSelectedListener 
{
	final SalesReportActivity activity;
	
	SubItemSpinnerListener(SalesReportActivity salesReportActivity) 
	{
		activity = salesReportActivity;
	}
	
	
	/**
	 * queryRegionCode ends up as "0" when regionCodes is null, "" for position 0, and
	 * regionCodes[position] otherwise. That value is the key passed to modelDao.getModelsByBrandId.
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		activity.queryRegionCode = "0";
		

		// Example: with regionCodes {"", "X", "Y"}, position 2 gives "Y" and position 0 gives "".
		// When regionCodes is null the code stays "0" and is still used for the lookup.
		if (activity.regionCodes != null) 
		{
			if (position > 0) 
			{
				
				//根据区域的下标取部门CODE
				activity.queryRegionCode = activity.regionCodes[position];
				
			} else {
				activity.queryRegionCode = "";
			}
			
		}
		
		//根据选择区域获取开通机型(部门CODE)
		activity.modelList = activity.modelDao.getModelsByBrandId(activity.queryRegionCode);
		//判断获取机型数量是否为0
		if (activity.modelList.size() == 0) {
			
			//没有机型时只显示"全部"
			List list = new ArrayList<String>();
			
			// An empty result still gets a one-entry "全部" adapter, so channelSpinner does not keep
			// the previous region's models. SpinnerValueSelectListener then leaves
			// queryChannelCode at "0" because modelList is empty.
			list.add("全部");
			
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			
			//将生成的下拉列表赋值给开通机型下拉框
			activity.channelSpinner.setAdapter(arrayAdapter);
			
			
		} 
		else
		{
			
			activity.channelSpinner.setAdapter(activity.buildModelAdapter(activity.modelList));
			
		}
	}


	public void onNothingSelected(AdapterView<?> parent) {

	}

}
