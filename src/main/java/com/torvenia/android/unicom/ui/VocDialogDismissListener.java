/*
 * Closes the dialog whose button was pressed, for any button index passed in which.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class VocDialogDismissListener implements DialogInterface.OnClickListener {
    final VocActivity activity;

    VocDialogDismissListener(VocActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
