/*
 * Click handler for a settings dialog's cancel button: it dismisses the dialog and, only for
 * action code 3, finishes every activity through AppNavigator.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.view.View;

import com.torvenia.common.AppNavigator;

final class DialogCancelListener implements View.OnClickListener {

	/**
	 * 设置activity
	 */
	private final SettingActivity activity;

	private final Dialog dialog;

	/**
	 * Action code passed in by the caller; 3 is the only value that changes what a click does.
	 */
	private final int action;

	DialogCancelListener(SettingActivity activity, Dialog dialog, int action) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// action为3时关闭应用
		if (action == 3) {
			AppNavigator.getInstance().finishAll();
		}
	}
}
