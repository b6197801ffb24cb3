package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;
import com.torvenia.android.unicom.model.CustomerInfo;

//渠道列表选择
final class SpinnerValueSelectListener implements AdapterView.OnItemSelectedListener 
{
	final SalesReportActivity activity;
	
	SpinnerValueSelectListener(SalesReportActivity salesReportActivity) 
	{
		activity = salesReportActivity;
	} 
	
	
	/**
	 * Every selection resets queryChannelCode to "0". It takes the model at position only when
	 * modelList is non-empty; the spinner then lists modelList, so both are indexed alike.
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		
		//初始化为0
	    activity.queryChannelCode = "0";
			
		//判断当前存储机型数量大于0
		if (activity.modelList.size() > 0) 
		{
			activity.selectedChannelName = ((CustomerInfo) activity.modelList.get(position)).getPhone();
			//获取当前选择项对应的值
		    activity.queryChannelCode = ((CustomerInfo) activity.modelList.get(position)).getAddress();
		}
	}

	
	public void onNothingSelected(AdapterView<?> parent) 
	{

	}

}
