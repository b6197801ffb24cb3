/*
 * Handles the locator's outcome: a good fix feeds an upload through PositionReportLoadAction, with
 * the activity set as its listener, and a failure runs markFinishing. The coordinates and accuracy
 * are read from static fields on MyReceiver rather than passed in.
 */
package com.torvenia.android.unicom.ui;

import android.widget.Toast;

import com.sl.location.LocationCallback;
import com.sl.wifiscan.WifiScanner;
import com.torvenia.android.unicom.utils.action.PositionReportLoadAction;

import org.json.JSONArray;

/**
 * Submits the fix to the server, along with the Wi-Fi access points around the store, once its accuracy is
 * within 200.
 */
final class PositionLocateListener implements LocationCallback {

	@Override
	public final void onLocationFound() {
		// The test is strictly greater: an accuracy of 200.0 passes, while 200.5 is refused with a
		// toast that shows the value.
		if (MyReceiver.accuracy > 200.0d) {
			Toast.makeText(this.parent.activity, (new StringBuilder(
					"您好,由于定位信号受到干扰,"
							+ "系统检测到您现在所处的位置精确度[").append(MyReceiver.accuracy))
					.append("]过低，无法获取您的位置信息,"
							+ "请检查手机的GPS功能或在附近换个地方再尝试,谢谢!")
					.toString(), Toast.LENGTH_LONG).show();
		} else {
			this.parent.activity.reportDataStore = new WifiScanner(
					this.parent.activity.getApplicationContext());
			JSONArray photoJsonArray = new JSONArray();
			// reportId must parse as an int, or parseInt throws NumberFormatException here.
			photoJsonArray = this.parent.activity.reportDataStore
					.toJsonArray(Integer
							.parseInt(this.parent.activity.reportId));
			if (!this.parent.activity.finishing) {
				this.parent.activity
						.showProgress("正在提交数据,请稍等...");
				// Coordinates are sent as "longitude,latitude"; for example 116.4 and 39.9 become
				// "116.4,39.9".
				this.parent.activity.queryTask = new PositionReportLoadAction(
						this.parent.activity.reportId,
						(new StringBuilder(String
								.valueOf(MyReceiver.longitude))).append(",").append(
								MyReceiver.latitude).toString(),
						photoJsonArray);
				this.parent.activity.queryTask
						.setListener(this.parent.activity);
				this.parent.activity.queryTask.uploadCoordinates();
			}
		}

	}

	@Override
	public final void onLocationFailed() {
		PositionReportActivity.markFinishing(this.parent.activity);
	}

	PositionLocateListener(PositionLocateCallback callback) {
		this.parent = callback;
	}

	final PositionLocateCallback parent;
}
