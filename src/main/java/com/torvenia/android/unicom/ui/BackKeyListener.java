/*
 * Consumes the back, camera and search keys for any dialog it is set on, so those keys cannot
 * close it; every other key returns false and is handled normally.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {

	BackKeyListener(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CAMERA
				|| keyCode == KeyEvent.KEYCODE_SEARCH);
	}

	final ChangePassWordActivity activity;
}
