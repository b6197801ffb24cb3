/*
 * Main-thread handler for site upload results. It always closes the progress dialog and the hint.
 * For what 1 it shows the AppConfig message and clears the photo and description. For what 0 it
 * only shows the message, and for what -100 it shows the "error" text from the message bundle.
 */
package com.torvenia.android.unicom.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class SiteManageHandler extends Handler {
	final SiteManageActivity activity;

	SiteManageHandler(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	public final void handleMessage(Message message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.dismissHint();
		if (message.what == 1) {
			if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
				Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_LONG).show();
			}
			// Both the view background and the photo field are cleared, so the submit listener's
			// photo check fails until a new picture is set.
			activity.photoView.setBackgroundDrawable(null);
			activity.photo = null;
			activity.descriptionEdit.setText("");
		} else if (message.what == 0) {
			if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
				Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_LONG).show();
			}
		} else if (message.what == -100) {
			Bundle string = message.getData();
			Toast.makeText(activity, string.getString("error"), Toast.LENGTH_LONG).show();
		}
	}
}
