/*
 * Click handler that dismisses the dialog it was built with and does nothing else.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	/**
	 * 设置activity
	 */
	private final SettingActivity activity;
	
	/**
	 * The dialog dismissed on each click.
	 */
	private final Dialog dialog;
	
	DialogDismissListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
