/*
 * Any key on the retry dialog closes it and clears the reference without retrying. Returning true
 * consumes the key, so the back key never reaches the dialog's cancel handling and
 * FreshDialogCancelListener does not run.
 */
package com.torvenia.net.http;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FreshDialogKeyListener implements
		DialogInterface.OnKeyListener {
	final HttpRequestTask requestTask;

	FreshDialogKeyListener(HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		if ((this.requestTask.freshDialog != null)
				&& (this.requestTask.freshDialog.isShowing())) {
			this.requestTask.freshDialog.dismiss();
		}
		this.requestTask.freshDialog = null;
		return true;
	}
}
