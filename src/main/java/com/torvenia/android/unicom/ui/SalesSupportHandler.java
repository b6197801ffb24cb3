/*
 * Main-thread handler for the sales support screen's replies. It first closes the progress dialog.
 * For what -100 it shows the "error" text from the message bundle. For what 0, 1 and 3 it shows
 * the shared AppConfig message for statuses -1, 0 and 1, and clears that form's inputs only when
 * the status is 1. Any other what or status value does nothing beyond closing the dialog.
 */
package com.torvenia.android.unicom.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.parse.AppConfig;

final class SalesSupportHandler extends Handler {
	final SalesSupportActivity activity;

	SalesSupportHandler(SalesSupportActivity salessupportactivity) {
		activity = salessupportactivity;
	}

	/**
	 * Because the dismiss comes before the switch, every message, even one with an unknown what,
	 * closes the progress dialog.
	 */
	public final void handleMessage(Message message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (message.what) {
		// The error text comes from the message's data bundle under the key "error", not from
		// AppConfig.
		case -100:
			Bundle string = message.getData();
			Toast.makeText(activity, string.getString("error"), Toast.LENGTH_LONG).show();
			break;
		case 0:
			// Status and message are read from the AppConfig singleton at handling time, so they
			// reflect whatever reply last filled it.
			switch (AppConfig.getInstance().status) {
			case -1:
				// A null or empty message shows no toast. Otherwise the text is trimmed before
				// display.
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				// Only status 1 clears the stock and demand inputs; for -1 and 0 the entered
				// values stay in place.
				activity.stockText.setText("");
				activity.demandText.setText("");
				break;
			}
			break;
		case 1:
			switch (AppConfig.getInstance().status) {
			case -1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;

			case 0:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				// Status 1 on this form clears its six text fields: quantity, price, date,
				// address, phone and name.
				activity.quantityText.setText("");
				activity.priceText.setText("");
				activity.dateText.setText("");
				activity.addressText.setText("");
				activity.phoneText.setText("");
				activity.nameText.setText("");
				break;
			}
			break;
		case 3:
			switch (AppConfig.getInstance().status) {
			case -1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();
				}
				break;

			case 1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					// Unlike the other branches, this text is shown untrimmed.
					Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				}
				// Status 1 on this form clears only the remark and note inputs.
				activity.remarkText.setText("");
				activity.noteText.setText("");
				break;
			}
			break;
		}
	}
}
