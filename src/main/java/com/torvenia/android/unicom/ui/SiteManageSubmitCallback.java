/*
 * Location callback used by the submit listener. A found fix submits with true unless busy is set;
 * a failed fix sets busy.
 */
package com.torvenia.android.unicom.ui;

import com.sl.location.LocationCallback;

final class SiteManageSubmitCallback implements LocationCallback {
	final SiteManageSubmitClickListener owner;

	SiteManageSubmitCallback(SiteManageSubmitClickListener sitemanagesubmitclicklistener) {
		owner = sitemanagesubmitclicklistener;
	}

	public final void onLocationFound() {
		// busy can be set by the dialog listener or by onLocationFailed; either one suppresses
		// this submit.
		if (!owner.activity.busy) {
			owner.activity.executeSubmit(true);
		}
	}

	public final void onLocationFailed() {
		owner.activity.busy = true;
	}
}
