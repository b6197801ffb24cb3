/*
 * Requests the task list for a date and page. loadTasks copies the public fields into request
 * parameters and dispatches, and the callbacks forward the reply or error text to the listener.
 * The fields are read only when loadTasks runs, so they must be assigned before that call.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 任务加载接口
 * 
 * 
 */
public final class QueryRequest extends ImResponseTask {

	private String tag = "SalesTaskLoadAction >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;

	public String taskDate;// 任务日期
	public String pageNo;// 页码

	/**
	 * Both ids start as "0" and are sent with no null fallback, so setting either one to null
	 * passes null straight to putParam.
	 */
	public String retid = "0";
	public String queryUid = "0";// 查询人id

	/**
	 * 加载任务
	 */
	public void loadTasks() {
		// An unset date is sent as an empty string and an unset page as "1".
		this.request.putParam("taskDate", taskDate == null ? "" : taskDate);
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);
		this.request.putParam("retid", retid);
		this.request.putParam("queryUid", queryUid);
		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/queryTask.html?", 26);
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
