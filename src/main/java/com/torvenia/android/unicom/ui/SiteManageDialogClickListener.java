/*
 * Dialog button listener that marks the site screen busy, then dismisses both the dialog and the
 * activity's hint.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class SiteManageDialogClickListener implements
        android.content.DialogInterface.OnClickListener {
    final SiteManageActivity activity;

    SiteManageDialogClickListener(SiteManageActivity sitemanageactivity) {
        activity = sitemanageactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // SiteManageSubmitCallback checks busy, so once this is set a later location fix no longer
        // submits.
        activity.busy = true;
        dialoginterface.dismiss();
        activity.dismissHint();
    }
}
