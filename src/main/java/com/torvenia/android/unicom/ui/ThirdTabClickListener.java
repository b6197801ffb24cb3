/*
 * Switches the sales report screen to its third tab. reportType becomes 3, the third step icon and
 * month row are shown, submit replaces query and save, and the hidden and empty panels become
 * visible. It then loads the records with saveMode 1 from salesRecordDao into batchListView, as
 * TabSelectListener does for position 0, and toggles emptyIcon by whether any were found.
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torvenia.android.unicom.adapter.CheckableSalesAdapter;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

import java.util.List;

// 切换到第三个标签页
final class ThirdTabClickListener implements View.OnClickListener {
    final SalesReportActivity activity;

    ThirdTabClickListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }

    public final void onClick(View view) {
        activity.lastResult = 0;
        activity.dialogKind = 0;
        activity.reportType = 3;
        
        
        Log.i("app", "---------------iii3");
        
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.queryButton.setVisibility(View.GONE);

        // The listener is attached before modeSpinner.setSelection(0) below, so that selection can
        // reach versionSelectListener.
        activity.modeSpinner.setOnItemSelectedListener(activity.versionSelectListener);

        activity.otherPanel.setVisibility(View.GONE);

        activity.todayRow.setVisibility(View.GONE);
        activity.fourthStepIcon.setVisibility(View.GONE);
        activity.secondStepIcon.setVisibility(View.GONE);
        
        
        
        activity.deviceSpinner.setSelection(0);
        activity.firstStepIcon.setVisibility(View.GONE);
        activity.hiddenPanel.setVisibility(View.VISIBLE);
        activity.saveButton.setVisibility(View.GONE);
        activity.modeSpinner.setSelection(0);
        activity.thirdStepIcon.setVisibility(View.VISIBLE);
        activity.monthRow.setVisibility(View.VISIBLE);
        activity.listPanel.setVisibility(View.GONE);
        activity.savePanel.setVisibility(View.GONE);
        activity.emptyPanel.setVisibility(View.VISIBLE);
        activity.weekButtonIcon.setImageResource(AnimIds.tabIcon3);

        activity.editButton.setVisibility(View.GONE);
		activity.clearButton.setVisibility(View.GONE);
		
		
		// saveMode is forced to 1 here, so on entry the list always holds the mode-1 records,
		// whatever mode was active before.
		activity.saveMode = 1;
		
		List searchResultItems = activity.salesRecordDao.getSalesBySaveMode(String.valueOf(activity.saveMode));
    	
    	CheckableSalesAdapter checkableSalesAdapter = new CheckableSalesAdapter(activity,searchResultItems, activity.saveMode, activity.salesRecordDao);
    	activity.batchListView.setAdapter(checkableSalesAdapter);
		
		// emptyIcon is visible for a non-empty result and hidden for an empty one, the same rule
		// TabSelectListener applies.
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
