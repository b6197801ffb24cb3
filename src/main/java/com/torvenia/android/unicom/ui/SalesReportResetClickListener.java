/*
 * Click handler that switches SalesReportActivity to its fourth step. It resets state and shows
 * only the fourth step icon. It also resets both spinners to their first entry and fills
 * savedListView with the stored sales of save mode 2 in a checkable adapter.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.adapter.CheckableSalesAdapter;
import com.torvenia.res.AnimIds;

import java.util.List;

final class SalesReportResetClickListener implements
		android.view.View.OnClickListener {
	final SalesReportActivity activity;

	SalesReportResetClickListener(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void onClick(View view) {
		activity.lastResult = 0;
		activity.dialogKind = 0;
		activity.reportType = 4;
		activity.fourthStepIcon.setVisibility(View.VISIBLE);
		activity.secondStepIcon.setVisibility(View.GONE);
		activity.thirdStepIcon.setVisibility(View.GONE);
		activity.firstStepIcon.setVisibility(View.GONE);
		activity.weekButtonIcon.setImageResource(AnimIds.expandedIcon);
		activity.savePanel.setVisibility(View.GONE);
		activity.otherPanel.setVisibility(View.VISIBLE);
		activity.modeSpinner.setSelection(0);
		activity.productSpinner.setSelection(0);
		activity.todayRow.setVisibility(View.GONE);
		activity.monthRow.setVisibility(View.GONE);
		activity.updateButtonVisibility();
		// otherPanel is shown and then hidden again after updateButtonVisibility runs, so the
		// final state is savePanel visible and otherPanel gone.
		activity.otherPanel.setVisibility(View.GONE);
		activity.savePanel.setVisibility(View.VISIBLE);
		// saveMode must be set before the query, because the DAO lookup and the adapter both take
		// it.
		activity.saveMode = 2;
		List<?> list = activity.salesRecordDao.getSalesBySaveMode(String
				.valueOf(activity.saveMode));
		CheckableSalesAdapter checkablesalesadapter = new CheckableSalesAdapter(
				activity, list, activity.saveMode, activity.salesRecordDao);
		// Each click builds a new adapter with the DAO and replaces the old one.
		activity.savedListView.setAdapter(checkablesalesadapter);
	}
}
