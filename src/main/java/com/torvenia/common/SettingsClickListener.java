/*
 * Right-button handler of the network dialog: opens system wireless settings, dismisses the
 * dialog, and kills the process when NetworkUtil.killOnDismiss is set.
 */
package com.torvenia.common;

import android.content.Intent;
import android.os.Process;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final NetworkUtil owner;

	SettingsClickListener(NetworkUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		// Needed because the stored context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
		owner.dismiss();
		if (NetworkUtil.killOnDismiss) {
			Process.killProcess(Process.myPid());
		}
	}
}
