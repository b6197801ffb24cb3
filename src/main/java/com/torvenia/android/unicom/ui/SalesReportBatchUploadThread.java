/*
 * Background thread that rebuilds upload records from the rows shown in savedListView and sends
 * them in one HTTP GET. Each row's text views are read by id: the serial text as shown, brand and
 * model names mapped to ids through syncHelper, and the shop id from the batchTempList entry at
 * the same position. The reply is left in the AppConfig singleton. Results reach the activity only
 * as uiHandler messages.
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.ViewIds;

import java.io.DataInputStream;
import java.util.List;

final class SalesReportBatchUploadThread extends Thread {
	final SalesReportActivity activity;

	SalesReportBatchUploadThread(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void run() {
		super.run();
		// Entries are taken from batchTempList by row index j, so row j must match its item j.
		List<?> list = activity.batchTempList;
		StringBuffer stringbuffer = new StringBuffer();
		// every row of the list becomes one ';'-terminated record
		int i = activity.savedListView.getChildCount();
		// Field order in a record follows the order of the text views inside the row layout; a row
		// with no matching ids yields just a semicolon.
		for (int j = 0; j < i; j++) {
			LinearLayout linearlayout = (LinearLayout) activity.savedListView
					.getChildAt(j);
			int k = linearlayout.getChildCount();
			for (int l = 0; l < k; l++) {
				View view = linearlayout.getChildAt(l);
				// Children that are not TextViews are skipped.
				if (view instanceof TextView) {
					TextView textview2 = (TextView) view;
					if (ViewIds.serialNoText == textview2.getId()) {
						stringbuffer.append((new StringBuilder(String
								.valueOf(textview2.getText()))).append(":")
								.toString());
						// Only the serial text is also copied into the activity's textBuffer, each
						// followed by a colon.
						activity.textBuffer.append((new StringBuilder(String
								.valueOf(textview2.getText()))).append(":")
								.toString());
					}
					// Brand and model cells show names; syncHelper turns each name back into its
					// id before it is added with a trailing colon.
					if (ViewIds.brandText == textview2.getId())
						stringbuffer.append((new StringBuilder(
								String.valueOf(activity.syncHelper
										.getBrandId(textview2.getText()
												.toString())))).append(":")
								.toString());
					if (ViewIds.modelText == textview2.getId())
						stringbuffer.append((new StringBuilder(
								String.valueOf(activity.syncHelper
										.getModelId(textview2.getText()
												.toString())))).append(":")
								.toString());
					// The shop id gets no trailing colon, so with the shop cell last a record
					// reads serial:brand:model:shop; such as 7:2:3:5;.
					if (ViewIds.shopText == textview2.getId())
						stringbuffer.append(((SalesItem) list.get(j))
								.getShopId());
				}
			}

			stringbuffer.append(";");
		}

		String s = "http://203.0.113.10:8888/vsensRetail/client/batchUpload.html?";
		// uid carries the activity's versionInfo, and the built records follow batchnos as they
		// are.
		String s1 = (new StringBuilder(String.valueOf(s))).append("uid=")
				.append(activity.versionInfo).append("&batchnos=")
				.append(stringbuffer.toString()).toString();
		Log.i("a", (new StringBuilder("url = ")).append(s1).toString());
		try {
			DataInputStream datainputstream = AppUtils.openStream(s1);
			// The response starts with a code, then a further integer, and then a UTF message.
			AppConfig.getInstance().status = datainputstream.readInt();
			// This second integer is read only to advance the stream and is not kept.
			datainputstream.readInt();
			AppConfig.getInstance().message = datainputstream.readUTF();
		} catch (Exception exception) {
			exception.printStackTrace();

			// On any failure message 33 is sent, and status and message keep whatever was last
			// stored.
			activity.uiHandler.sendEmptyMessage(33);
		}
		// Message 333 follows every attempt, so a failed upload sends 33 and then 333.
		activity.uiHandler.sendEmptyMessage(333);
	}
}
