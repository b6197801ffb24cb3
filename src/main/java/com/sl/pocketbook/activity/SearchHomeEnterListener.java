package com.sl.pocketbook.activity;

import android.view.KeyEvent;
import android.view.View;

final class SearchHomeEnterListener implements View.OnKeyListener {

	/**
	 * 搜索首页activity
	 */
	private final SearchHomeActivity activity;

	SearchHomeEnterListener(SearchHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter matches on the down action only. Returning false keeps the default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
			activity.search();
		return false;
	}
}
