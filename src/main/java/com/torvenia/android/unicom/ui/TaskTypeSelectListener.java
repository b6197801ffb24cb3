/*
 * Spinner listener for the site type choice. It stores the index, code and sales id, then looks up
 * that sales id's '|'-separated entry in the chosen user-info result. From that entry it rebuilds
 * the parallel siteLabels and siteIds arrays and replaces the sales spinner's adapter.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.parse.AppConfig;

final class TaskTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final TaskActivity activity;

	TaskTypeSelectListener(TaskActivity taskactivity) {
		activity = taskactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.siteIndex = i;
		activity.siteCode = activity.siteCodes[i];
		activity.salesId = activity.siteNames[i];
		int j = 0;
		// results needs an entry at position i. A null or empty lookup leaves the arrays and the
		// spinner unchanged.
		String s1 = (String) AppConfig.getInstance().userInfo.results[activity.siteIndex].fieldIndex.get(activity.salesId);
		if (s1 != null && !s1.equals("")) {
			j = IStockReportActivity.split(s1, '|').length;
			// For example, a string that splits into 4 parts yields label and id arrays of length
			// 3.
			activity.siteIds = new String[j - 1];
			activity.siteLabels = new String[j - 1];
			String s = null;
			// the first '|' part is a header; each further part is "label,id"
			for (int k = 1; k < j; k++) {
				s = IStockReportActivity.split(s1, '|')[k];
				if (IStockReportActivity.split(s, ',')[0] == null) {
					if (IStockReportActivity.split(s, ',')[0].equals("")) {
						if (IStockReportActivity.split(s, ',')[0].equals("null")) {
							continue;
						}
					}
				}
				// Each part's ',' split needs at least two elements: label first, then id.
				activity.siteLabels[k - 1] = IStockReportActivity.split(s, ',')[0];
				activity.siteIds[k - 1] = IStockReportActivity.split(s, ',')[1];
			}

			// The adapter shows the ids, and TaskSelectListener maps the chosen position back to
			// siteLabels.
			activity.salesSpinner.setAdapter(activity.createAdapter(activity.siteIds));
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
