/*
 * Starts a location fix for the position report once the screen is ready, and routes the outcome
 * to a new PositionLocateListener that wraps this object.
 */
package com.torvenia.android.unicom.ui;

import android.widget.Toast;

import com.sl.location.LocationHelper;
import com.torvenia.android.unicom.utils.AppUtils;

final class PositionLocateCallback {
	PositionLocateCallback(PositionReportActivity activity) {
		this.activity = activity;
	}

	public final void onReady() {

		// Without a network it only warns and returns, so the progress dialog stays up.
		if (!AppUtils.isNetworkAvailable(this.activity)) {
			Toast.makeText(this.activity,"亲~ 您好像掉线啦...看看还能上网不？要是没网的话，门店位置找不到哦。", Toast.LENGTH_SHORT).show();
		} else {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
				PositionReportActivity.clearProgressDialog(this.activity);
			}
			// If GPS is off nothing further happens, so neither a fix nor an upload follows.
			if (this.activity.isGpsEnabled()) {
				// requestMode is a static field on LocationHelper, so the value applies to every
				// user of that helper.
				LocationHelper.requestMode = 1;
				this.activity.locator
						.setCallback(new PositionLocateListener(this));
				// A locator that has already started is started afresh and asked again.
				if (LocationHelper.running) {
					this.activity.locator.start();
					this.activity.locator.requestLocation();
				} else {
					this.activity.locator.start();
				}
			}
		}

	}

	final PositionReportActivity activity;
}
