/*
 * Submit button handler that checks the description and photo, then submits either at once or
 * after a location fix. When needsLocation is set and both MyReceiver levels are zero, it starts a
 * LocationHelper, and the SiteManageSubmitCallback performs the submit later. Otherwise it calls
 * executeSubmit(false) directly and shows the hint.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.Toast;

import com.sl.location.LocationHelper;

final class SiteManageSubmitClickListener implements View.OnClickListener {
	final SiteManageActivity activity;

	SiteManageSubmitClickListener(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	public final void onClick(View view) {
		// The checks run in order and stop at the first failure: an empty description, then a
		// missing photo, each with a fixed toast. If ready is false, nothing happens.
		if (activity.descriptionEdit.getText().toString().equals("")) {
			Toast.makeText(activity, "\u60A8\u597D,\u8BF7\u8F93\u5165\u73B0\u573A\u63CF\u8FF0\uFF01", Toast.LENGTH_LONG).show();
		} else if (activity.photo == null) {
			Toast.makeText(activity, "\u60A8\u597D,\u8BF7\u63D2\u5165\u56FE\u7247\uFF01", Toast.LENGTH_LONG).show();
		} else if (activity.ready) {
			// busy is reset here, so a later location callback is allowed to submit.
			activity.busy = false;
			if (activity.needsLocation) {
				if (MyReceiver.batteryLevel == 0.0 && MyReceiver.signalLevel == 0.0) {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					// no position known yet: submit from the callback once it arrives
					LocationHelper locationprovider = new LocationHelper(activity);
					locationprovider.setCallback(new SiteManageSubmitCallback(this));
					locationprovider.start();
					// Returning skips showHint on this path.
					return;
				} else {
					activity.executeSubmit(false);
				}
			} else {
				activity.executeSubmit(false);
			}
			activity.showHint();
		}
	}
}
