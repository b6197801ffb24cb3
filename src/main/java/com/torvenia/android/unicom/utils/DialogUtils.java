/*
 * Keeps the last dialog made in a static field, so any screen can close it later without holding a
 * reference. createDialog neither shows the dialog nor closes an earlier one; it only replaces the
 * field.
 */
package com.torvenia.android.unicom.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One shared message dialog: createDialog replaces it, dismissDialog closes it.
 */
public final class DialogUtils {
	/**
	 * Until dismissDialog clears it, this keeps the creating screen's dialog, and with it that
	 * screen's context, reachable.
	 */
	private static Dialog dialog;

	private DialogUtils() {
	}

	/**
	 * A message with a positive button and, when negativeText is not null, a negative one; both
	 * buttons go to listener (a null listener just closes the dialog).
	 */
	public static Dialog createDialog(Context context, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The back key cannot close it; only a button can.
		builder.setMessage(message).setCancelable(false);
		builder.setPositiveButton(positiveText, listener);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, listener);
		}
		dialog = builder.create();
		return dialog;
	}

	public static Dialog createDialog(Context context, String message,
			DialogInterface.OnClickListener listener) {
		// The single-button form uses a fixed positive label and no negative button.
		return createDialog(context, message, "\u786e\u5b9a", null, listener);
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a later call does nothing.
		dialog = null;
	}
}
