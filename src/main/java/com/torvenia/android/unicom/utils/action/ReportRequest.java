/*
 * Queries activities for a set of retailers. queryActivities sends the retids field as a single
 * parameter and dispatches. Results return through the callbacks, which log them and pass them to
 * the listener.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 活动加载接口
 * 
 * 
 */
public final class ReportRequest extends ImResponseTask {
	private String tag = "SitQueryActivityAction >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;
	/**
	 * Sent exactly as stored, without an empty-string default, so a null value reaches putParam as
	 * null.
	 */
	public String retids;
	private final String separator = "#";

	/**
	 * Query the activities of the given retailers.
	 */
	public void queryActivities() {
		this.request.putParam("retids", retids);
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/queryActivity.html?", 22);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			// With no listener set, a reply only produces a log line.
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
