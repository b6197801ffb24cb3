/*
 * Receives item clicks on a sales report list and ignores them. The stored activity reference is
 * never read in this class.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

// 列表项点击不做处理
final class EmptyItemClickListener implements AdapterView.OnItemClickListener 
{
	final SalesReportActivity activity;
	
	EmptyItemClickListener(SalesReportActivity salesReportActivity) 
	{
		activity = salesReportActivity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		
	}
}
