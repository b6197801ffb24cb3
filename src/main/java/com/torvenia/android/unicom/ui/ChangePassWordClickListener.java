/*
 * Starts the password screen with an explicit intent and no extras, so it receives nothing from
 * the hub.
 */
package com.torvenia.android.unicom.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens ChangePassWordActivity from the hub; its back button returns to the hub.
 */
final class ChangePassWordClickListener implements android.view.View.OnClickListener {
	ChangePassWordClickListener(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChangePassWordActivity.class);
		activity.startActivity(intent);
	}

	final MainPageActivity activity;
}
