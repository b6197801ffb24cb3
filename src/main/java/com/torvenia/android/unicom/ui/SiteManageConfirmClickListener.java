/*
 * Confirm button handler that sets saveRequested, then asks the activity to apply the current
 * selection.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

final class SiteManageConfirmClickListener implements
        View.OnClickListener {
    final SiteManageActivity activity;

    SiteManageConfirmClickListener(SiteManageActivity sitemanageactivity) {
        activity = sitemanageactivity;
    }

    public final void onClick(View view) {
        // The flag is set first, so it is already true when applySelection runs.
        activity.saveRequested = true;
        activity.applySelection();
    }
}
