/*
 * Dialog button callback for InfoReportActivity that only dismisses the dialog it is attached to.
 * The stored activity is not read here.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class InfoReportDialogDismissListener implements DialogInterface.OnClickListener {
    final InfoReportActivity activity;

    InfoReportDialogDismissListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
