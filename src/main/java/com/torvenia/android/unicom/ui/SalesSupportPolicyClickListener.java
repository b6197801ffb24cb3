/*
 * Click handler that opens a modal dialog with one text field. On the positive button it hands the
 * field to SalesSupportPolicyOkListener, which copies its text into the activity's addressText.
 */
package com.torvenia.android.unicom.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

final class SalesSupportPolicyClickListener implements
		android.view.View.OnClickListener {
	final SalesSupportActivity activity;

	SalesSupportPolicyClickListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onClick(View view) {
		EditText addressField = new EditText(activity);
		addressField.setGravity(51);
		LinearLayout linearlayout = new LinearLayout(activity);
		android.widget.Gallery.LayoutParams layoutparams = new android.widget.Gallery.LayoutParams(
				-1, 270);
		linearlayout.addView(addressField, layoutparams);
		android.app.AlertDialog.Builder alertdialog$builder = new android.app.AlertDialog.Builder(
				activity);
		// With setCancelable(false), the dialog closes only through its buttons, not by back or an
		// outside tap.
		alertdialog$builder.setTitle("请输入促销政策:").setView(linearlayout)
				.setCancelable(false)
				.setPositiveButton("确定", new SalesSupportPolicyOkListener(this, addressField))
				.setNegativeButton("取消", new SalesSupportPolicyCancelListener(this));
		AlertDialog alertdialog = alertdialog$builder.create();
		alertdialog.show();
	}
}
