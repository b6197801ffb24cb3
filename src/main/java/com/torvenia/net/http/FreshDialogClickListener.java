/*
 * A tap on the retry dialog's layout closes the dialog, clearing its reference only if it was
 * showing, and retries the request through start().
 */
package com.torvenia.net.http;

import android.view.View;

final class FreshDialogClickListener implements
		View.OnClickListener {
	final HttpRequestTask requestTask;

	FreshDialogClickListener(HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final void onClick(View view) {
		if ((this.requestTask.freshDialog != null)
				&& (this.requestTask.freshDialog.isShowing())) {
			this.requestTask.freshDialog.dismiss();
			this.requestTask.freshDialog = null;
		}
		this.requestTask.start();
	}
}
