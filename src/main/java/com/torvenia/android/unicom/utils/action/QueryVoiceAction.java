/*
 * Fetches one page of the published message list. queryVoice sends only the page number and
 * dispatches, and each reply is logged and then passed to the listener if one is set.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 集客通列表查询
 * 
 * 
 */
public final class QueryVoiceAction extends ImResponseTask {

	private String tag = "queryVoice >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;
	/**
	 * Read when queryVoice runs. A null value means page "1".
	 */
	public String pageNo;// 页码

	/***
	 * 查询
	 */
	public void queryVoice() {
		// 参数
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);
		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/queryVoice.html?", 28);
	}
	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			// The listener receives the raw ResponseEvent, so any parsing of the reply happens
			// there.
			listener.onResponse(e);
		}
	}

	@Override
	public void showMessage(String errStr) {
		// 业务执行出错
		AppUtils.log(tag, "errStr " + errStr);
		if (listener != null) {
			// Error text from the base task is forwarded unchanged.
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
