/*
 * When the retry dialog is cancelled, as by a touch outside it, this closes it if it is still
 * showing, clears the task's reference and runs start() again to retry the request.
 */
package com.torvenia.net.http;

import android.content.DialogInterface;

final class FreshDialogCancelListener implements
		DialogInterface.OnCancelListener {
	final HttpRequestTask requestTask;

	FreshDialogCancelListener(
			HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if ((this.requestTask.freshDialog != null)
				&& (this.requestTask.freshDialog.isShowing())) {
			this.requestTask.freshDialog.dismiss();
		}
		this.requestTask.freshDialog = null;
		this.requestTask.start();
	}
}
