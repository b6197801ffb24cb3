/*
 * Dialog button callback for LoginActivity that only dismisses the dialog. The stored activity is
 * not read here.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
