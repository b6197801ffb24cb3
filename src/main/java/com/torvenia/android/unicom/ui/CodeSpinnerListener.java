package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

// 机型代码选择
final class CodeSpinnerListener implements AdapterView.OnItemSelectedListener 
{
	final SalesReportActivity activity;
	
	CodeSpinnerListener(SalesReportActivity salesReportActivity) 
	{
		activity = salesReportActivity;
	}
	
	
	/**
	 * queryColorCode stays "0" when selectedModelId is "" or subCodes is null.
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		//初始化销售CODE为0
		activity.queryColorCode = "0";
		//如果机型代码不为空
		if (!activity.selectedModelId.equals("")) 
		{
			
			//获取传过来的下标
			activity.selectedIndex = position;
			//判断机型代码
			if (activity.subCodes != null) 
			{
				// An out-of-range position is caught here and leaves queryColorCode as "0". An array
				// index error is a subclass of IndexOutOfBoundsException, so this catch covers it.
				try 
				{
					//获取销售CODE
					activity.queryColorCode = activity.subCodes[position];
				} 
				catch (IndexOutOfBoundsException indexoutofboundsexception) 
				{
					indexoutofboundsexception.printStackTrace();
				}
			}
			
			
		}
	}

	
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
