/*
 * Cancel button handler that clears saveRequested, then asks the activity to run
 * contentAdapterSalesQF.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class SiteManageCancelClickListener implements
        View.OnClickListener {
    final SiteManageActivity activity;

    SiteManageCancelClickListener(SiteManageActivity sitemanageactivity) {
        activity = sitemanageactivity;
    }

    public final void onClick(View view) {
        // The flag is cleared first, so it is already false when contentAdapterSalesQF runs.
        activity.saveRequested = false;
        activity.contentAdapterSalesQF();
    }
}
