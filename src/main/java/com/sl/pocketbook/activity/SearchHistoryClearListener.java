/*
 * Confirm handler for clearing search history. It closes the dialog and empties the keyword box,
 * the in-memory list and the set. It then wipes the fileNameSearchKeyWordHistory preferences,
 * resets the adapter to an empty array and shows the no-history footer.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class SearchHistoryClearListener implements View.OnClickListener {

	/**
	 * 搜索历史activity
	 */
	private final SearchHistoryActivity activity;

	private final Dialog dialog;

	SearchHistoryClearListener(SearchHistoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.keywordEdit.setText("");
		activity.historyList.clear();
		activity.historySet.clear();

		SharedPreferences preferences = activity.getSharedPreferences(
				"fileNameSearchKeyWordHistory", 0);
		SharedPreferences.Editor en = preferences.edit();
		en.clear();
		// commit writes synchronously, so the preferences are already empty on disk before the
		// list is redrawn.
		en.commit();

		activity.adapter.setData(new String[0]);
		activity.adapter.notifyDataSetChanged();
		activity.footerText.setText("没有历史记录哦");

	}
}
