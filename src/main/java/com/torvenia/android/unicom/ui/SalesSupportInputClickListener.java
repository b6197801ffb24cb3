/*
 * Click handler that opens a modal dialog with one text field. On the positive button it hands the
 * field to SalesSupportInputOkListener, which copies its text into the activity's dateText.
 */
package com.torvenia.android.unicom.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

final class SalesSupportInputClickListener implements
		android.view.View.OnClickListener {
	final SalesSupportActivity activity;

	SalesSupportInputClickListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onClick(View view) {
		EditText codeField = new EditText(activity);
		codeField.setGravity(51);
		LinearLayout linearlayout = new LinearLayout(activity);
		// Width -1 makes the field fill the dialog's width; the height is a fixed 270 pixels.
		android.widget.Gallery.LayoutParams layoutparams = new android.widget.Gallery.LayoutParams(
				-1, 270);
		linearlayout.addView(codeField, layoutparams);
		android.app.AlertDialog.Builder alertdialog$builder = new android.app.AlertDialog.Builder(
				activity);
		// With setCancelable(false), back or an outside tap does not close the dialog, so it ends
		// only through one of its two buttons.
		alertdialog$builder.setTitle("请输入提成方式:").setView(linearlayout)
				.setCancelable(false)
				.setPositiveButton("确定", new SalesSupportInputOkListener(this, codeField))
				.setNegativeButton("取消", new SalesSupportInputCancelListener(this));
		AlertDialog alertdialog = alertdialog$builder.create();
		alertdialog.show();
	}
}
