package com.sl.pocketbook.activity;

import android.view.KeyEvent;
import android.view.View;

final class SearchHistoryEnterListener implements View.OnKeyListener {

	/**
	 * 搜索历史activity
	 */
	private final SearchHistoryActivity activity;

	SearchHistoryEnterListener(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Enter matches only on key release, so a press and its release call search() once.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.search();
		}
		// Returning false leaves the event to the view's default handling.
		return false;
	}
}
