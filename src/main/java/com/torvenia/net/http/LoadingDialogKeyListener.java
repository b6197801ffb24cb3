/*
 * Any key on the loading dialog dismisses it, which quits the timer thread's looper; the key is
 * consumed and the request keeps running.
 */
package com.torvenia.net.http;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingDialogKeyListener implements
		DialogInterface.OnKeyListener {
	final HttpRequestTask requestTask;

	LoadingDialogKeyListener(
			HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		this.requestTask.dismissLoading();
		return true;
	}
}
