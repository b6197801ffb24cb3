/*
 * Handles messages for QueryTaskActivity; any code other than -100 or 5 is ignored and leaves the
 * progress dialog showing.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class QueryTaskHandler extends Handler {
	QueryTaskHandler(QueryTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// -100 shows the error text stored in the message Bundle under "error".
			case -100:
				if (this.activity.progressDialog != null)
					this.activity.progressDialog.dismiss();
				Toast.makeText(this.activity, msg.getData().getString("error"),
							Toast.LENGTH_LONG).show();
				break;

			case 5:
				if (this.activity.progressDialog != null)
					this.activity.progressDialog.dismiss();
				// Code 5 only logs AppConfig's summaryInfo update time; apart from the dialog
				// closing, nothing on screen changes.
				Log.i("app", "***********************>>>"
						+ AppConfig.getInstance().summaryInfo.getUpdateTime());
				break;
			default:
				break;
		}

	}

	final QueryTaskActivity activity;
}
