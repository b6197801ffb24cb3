/*
 * Left-button handler of the network dialog: dismisses it, then kills the app's own process when
 * NetworkUtil.killOnDismiss is set.
 */
package com.torvenia.common;

import android.os.Process;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final NetworkUtil owner;

	DismissClickListener(NetworkUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dismiss();
		if (NetworkUtil.killOnDismiss) {
			Process.killProcess(Process.myPid());
		}
	}
}
