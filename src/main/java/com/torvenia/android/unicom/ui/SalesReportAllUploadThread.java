/*
 * Background thread that turns every SalesItem in the activity's batchTempList into a record and
 * sends all records in one HTTP GET query. It stores the server's reply in the shared AppConfig
 * singleton. It works off the UI thread and reports back to the activity only through uiHandler
 * messages.
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.AppUtils;

import java.io.DataInputStream;
import java.util.List;

/**
 * Uploads every entry in batchTempList, whether or not it is shown.
 */
final class SalesReportAllUploadThread extends Thread {
	final SalesReportActivity activity;

	SalesReportAllUploadThread(SalesReportActivity salesreportactivity) {
		super();

		activity = salesreportactivity;
	}

	public final void run() {
		super.run();
		List<?> list = activity.batchTempList;
		StringBuffer stringbuffer = new StringBuffer();
		int i = list.size();
		// Each item yields serialNo:modelId:brandId:shopId; for example serial 7, model 3, brand 2
		// and shop 5 give 7:3:2:5; and an empty list leaves batchnos empty.
		for (int j = 0; j < i; j++) {
			stringbuffer.append((new StringBuilder(String
					.valueOf(((SalesItem) list.get(j)).getSerialNo())))
					.append(":").toString());
			// The activity's textBuffer gets only the serial numbers, each followed by a colon,
			// and is only appended to here.
			activity.textBuffer.append((new StringBuilder(String
					.valueOf(((SalesItem) list.get(j)).getSerialNo())))
					.append(":").toString());
			stringbuffer.append((new StringBuilder(String
					.valueOf(((SalesItem) list.get(j)).getModelId())))
					.append(":").toString());
			stringbuffer.append((new StringBuilder(String
					.valueOf(((SalesItem) list.get(j)).getBrandId())))
					.append(":").toString());
			stringbuffer.append(((SalesItem) list.get(j)).getShopId());
			stringbuffer.append(";");
		}

		String s = "http://203.0.113.10:8888/vsensRetail/client/batchUpload.html?";
		// uid carries the activity's versionInfo value, and the record string follows batchnos as
		// built.
		String s1 = (new StringBuilder(String.valueOf(s))).append("uid=")
				.append(activity.versionInfo).append("&batchnos=")
				.append(stringbuffer.toString()).toString();
		Log.i("a", (new StringBuilder("url = ")).append(s1).toString());
		try {
			DataInputStream datainputstream = AppUtils.openStream(s1);
			AppConfig.getInstance().status = datainputstream.readInt();
			// The second integer of the reply is read only to advance the stream and is not kept.
			datainputstream.readInt();
			AppConfig.getInstance().message = datainputstream.readUTF();
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any failure, from opening the stream to reading the reply, sends message 33; status
			// and message keep whatever was stored before the failure.
			activity.uiHandler.sendEmptyMessage(33);
		}
		// Message 333 is sent after every attempt, so a failed upload sends 33 and then 333.
		activity.uiHandler.sendEmptyMessage(333);
	}
}
