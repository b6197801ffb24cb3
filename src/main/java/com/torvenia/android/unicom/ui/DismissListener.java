/*
 * Dialog button handler that only closes the dialog it was clicked in; the activity it holds is
 * never touched.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	final MainPageActivity activity;

	DismissListener(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
