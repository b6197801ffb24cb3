/*
 * Click handler for the search-history dialog. It only closes the dialog and leaves the stored
 * history untouched.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.view.View;

final class SearchHistoryDismissListener implements View.OnClickListener {

	/**
	 * 搜索历史activity
	 */
	private final SearchHistoryActivity activity;

	private final Dialog dialog;

	SearchHistoryDismissListener(SearchHistoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
