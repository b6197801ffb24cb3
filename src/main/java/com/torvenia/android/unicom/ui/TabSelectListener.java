/*
 * Reacts to a selector on the sales report screen. Positions 0 and 1 each hide the list and save
 * panels, show the empty panel, and hide the edit and clear buttons. Each then sets saveMode to 1
 * or 2, loads the sales with that save mode from salesRecordDao, and binds them to batchListView
 * through a CheckableSalesAdapter. Any other position changes nothing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torvenia.android.unicom.adapter.CheckableSalesAdapter;
import com.torvenia.res.ViewIds;

import java.util.List;

final class TabSelectListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    TabSelectListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		if (position == 0) {

			activity.listPanel.setVisibility(View.GONE);
			activity.savePanel.setVisibility(View.GONE);
			activity.emptyPanel.setVisibility(View.VISIBLE);
			
			activity.editButton.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.GONE);
			
			// saveMode has to be set before the query: its string form, "1" here, is the key
			// passed to getSalesBySaveMode, and the adapter receives the same value.
			activity.saveMode = 1;
			
			List searchResultItems = activity.salesRecordDao.getSalesBySaveMode(String.valueOf(activity.saveMode));
        	
        	CheckableSalesAdapter checkableSalesAdapter = new CheckableSalesAdapter(activity,searchResultItems, activity.saveMode, activity.salesRecordDao);
        	activity.batchListView.setAdapter(checkableSalesAdapter);
			
			// emptyIcon is shown when any records were found and hidden when the list is empty.
			if (searchResultItems.size() > 0) 
			{
				
				((ImageView) activity.findViewById(ViewIds.emptyIcon)).setVisibility(View.VISIBLE);
				
			}
			else
			{
				
				((ImageView) activity.findViewById(ViewIds.emptyIcon)).setVisibility(View.GONE);
				
			}
			
		} else if (position == 1) {
			
			activity.listPanel.setVisibility(View.GONE);
			activity.savePanel.setVisibility(View.GONE);
			activity.emptyPanel.setVisibility(View.VISIBLE);
			
			activity.editButton.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.GONE);
			
			// Same steps with saveMode 2, the value AddSerialClickListener also uses when it first
			// creates batchTempList.
			activity.saveMode = 2;
			
			
			List searchResultItems = activity.salesRecordDao.getSalesBySaveMode(String.valueOf(activity.saveMode));
        	
        	CheckableSalesAdapter checkableSalesAdapter = new CheckableSalesAdapter(activity,searchResultItems, activity.saveMode, activity.salesRecordDao);
        	activity.batchListView.setAdapter(checkableSalesAdapter);
			
			if (searchResultItems.size() > 0) 
			{
				
				((ImageView) activity.findViewById(ViewIds.emptyIcon)).setVisibility(View.VISIBLE);
				
			}
			else
			{
				
				((ImageView) activity.findViewById(ViewIds.emptyIcon)).setVisibility(View.GONE);
				
			}
			
		}
		
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
