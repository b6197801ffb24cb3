/*
 * Collects a title from every item in the shared AppConfig user info, joins them with "#", and
 * posts the result as the request's UTF-8 header bytes through the inherited dispatch. Replies
 * come back through the overridden ImResponseTask callbacks. Success and error text go to the
 * listener given to setListener. onError2 only logs. If no listener is set by the time a reply
 * arrives, the reply only produces a log line.
 */
package com.torvenia.android.unicom.utils.action;

import android.util.Log;

import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 客户经理数据同步
 * 
 */
public final class DataSyncTask extends ImResponseTask {
	private String tag = "SalesQueryStaffAction >> ";
	/**
	 * One request object is built per task and passed this task, so calling loadStaffs again
	 * reuses the same request.
	 */
	PostRequest request = new PostRequest(this);
	private ResultListener listener = null;
	/**
	 * Public so callers can read the exact string that loadStaffs last sent.
	 */
	public String staffList;
	private final String separator = "#";

	/**
	 * Sends the staff ids, joined by the separator.
	 */
	public void loadStaffs() {
		StringBuffer sb = new StringBuffer();

		if (AppConfig.getInstance().userInfo != null
				&& AppConfig.getInstance().userInfo.items != null) {
			for (int i = 0; i < AppConfig.getInstance().userInfo.items.length; i++) {
				// Every title is followed by the separator, including the last. Two items titled A
				// and B give "A#B#", and an empty items array gives "".
				sb.append(AppConfig.getInstance().userInfo.items[i].getTitle())
						.append(separator);
			}
		} else {
			staffList = "";
		}
		// The buffer is empty when user info or its items are null, so staffList is also empty in
		// that case.
		staffList = sb.toString();
		try {
			// The titles travel as raw bytes in headerBytes rather than as a named parameter.
			request.headerBytes = staffList.getBytes("utf-8");
		} catch (Exception e) {
			// An encoding failure is only logged, and dispatch still runs afterwards.
			Log.i(tag, "err=" + e.getMessage());
		}
		dispatch(request, "http://203.0.113.10:8888/vsensRetail/client/queryLoad.html?", 15);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			listener.onResponse(e);
		}
	}

	@Override
	public void showMessage(String errStr) {
		// 业务执行出错
		AppUtils.log(tag, "errStr " + errStr);
		if (listener != null) {
			listener.onMessage(errStr);
		}
	}

	@Override
	public void onError2(String resCode) {
		AppUtils.log(tag, "resCode " + resCode);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

}
