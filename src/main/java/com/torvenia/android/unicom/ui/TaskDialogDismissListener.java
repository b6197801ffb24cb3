/*
 * Dialog button listener that only dismisses the dialog it is attached to, whichever button index
 * is clicked.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class TaskDialogDismissListener implements
        android.content.DialogInterface.OnClickListener {
    final TaskActivity activity;

    TaskDialogDismissListener(TaskActivity taskactivity) {
        activity = taskactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
