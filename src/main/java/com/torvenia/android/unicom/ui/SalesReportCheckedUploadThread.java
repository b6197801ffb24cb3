/*
 * Background thread that uploads only the ticked rows of batchListView, building each record from
 * the row's text views, and then reads a longer reply that can carry a comma-separated name list.
 * Shop ids come from the stored sales of the activity's current saveMode, looked up by row
 * position. The reply goes into the AppConfig singleton and channelNameList. The activity learns
 * of the outcome only through uiHandler messages.
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.ViewIds;

import java.io.DataInputStream;
import java.util.List;

final class SalesReportCheckedUploadThread extends Thread {
	final SalesReportActivity activity;

	SalesReportCheckedUploadThread(
			SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void run() {
		super.run();
		// The list is fetched from salesRecordDao for saveMode, and its index j must line up with
		// row j of batchListView for the shop id to belong to that row.
		List<?> list = activity.salesRecordDao.getSalesBySaveMode(String
				.valueOf(activity.saveMode));
		StringBuffer stringbuffer = new StringBuffer();
		int i = activity.batchListView.getChildCount();
		for (int j = 0; j < i; j++) {
			// Each row's child at index 1 must be a CheckBox for the cast below to succeed.
			LinearLayout linearlayout = (LinearLayout) activity.batchListView
					.getChildAt(j);
			// only rows whose check box is ticked are uploaded
			if (((CheckBox) linearlayout.getChildAt(1)).isChecked()) {
				int k = linearlayout.getChildCount();
				for (int l = 0; l < k; l++) {
					View view = linearlayout.getChildAt(l);
					if (view instanceof TextView) {
						TextView textview2 = (TextView) view;
						// Serial text goes into both the upload string and the activity's
						// textBuffer, each with a trailing colon.
						if (ViewIds.serialNoText == textview2.getId()) {
							stringbuffer.append((new StringBuilder(String
									.valueOf(textview2.getText()))).append(":")
									.toString());
							activity.textBuffer
									.append((new StringBuilder(String
											.valueOf(textview2.getText())))
											.append(":").toString());
						}
						// Brand and model names shown in the row are turned back into ids by
						// syncHelper before being added.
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
						// The shop id is appended without a colon; with cells in serial, brand,
						// model, shop order a record looks like 12:4:9:31;.
						if (ViewIds.shopText == textview2.getId())
							stringbuffer.append(((SalesItem) list.get(j))
									.getShopId());
					}
				}

				// Unticked rows add nothing, so if no row is ticked batchnos is sent empty.
				stringbuffer.append(";");
			}
		}

		String s = "http://203.0.113.10:8888/vsensRetail/client/batchUpload.html?";
		String s1 = (new StringBuilder(String.valueOf(s))).append("uid=")
				.append(activity.versionInfo).append("&batchnos=")
				.append(stringbuffer.toString()).toString();
		Log.i("a", (new StringBuilder("url = ")).append(s1).toString());
		try {
			DataInputStream datainputstream = AppUtils.openStream(s1);
			AppConfig.getInstance().status = datainputstream.readInt();
			// The second integer is read and dropped.
			datainputstream.readInt();
			AppConfig.getInstance().message = datainputstream.readUTF();
			// Only status 0 reads the extra part: a count, then, when it is above zero, one UTF
			// string split on commas into channelNameList, while a count of 0 or less sets the
			// list to null; any other status leaves channelNameList as it was.
			if (AppConfig.getInstance().status == 0) {
				if (datainputstream.readInt() > 0) {
					String s2 = datainputstream.readUTF();
					activity.channelNameList = AppUtils.splitText(s2, ",");
				} else {
					activity.channelNameList = null;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// A failure sends 33, and channelNameList and AppConfig keep what was last set.
			activity.uiHandler.sendEmptyMessage(33);
		}
		// 333 is sent after every attempt, after 33 as well.
		activity.uiHandler.sendEmptyMessage(333);
	}
}
