/*
 * Submits a stock report. The text in content is posted as UTF-8 header bytes, with the retailer
 * id as a parameter, and then the request is dispatched. Replies and error text pass to the
 * listener through the callbacks.
 */
package com.torvenia.android.unicom.utils.action;

import android.util.Log;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 终端库存上报
 * 
 * 
 */
public final class StockReportAction extends ImResponseTask {

	private String tag = "StockReportAction >> ";
	PostRequest request = new PostRequest(this);
	private ResultListener listener = null;
	public String content;// 上报信息
	public String retid;// 零售店id

	/**
	 * Upload stock info.
	 */
	public void submitStock() {
		// 参数

		try {
			// If content is null, the call throws inside the try. The error is only logged, and
			// dispatch still runs with headerBytes left as they were.
			this.request.headerBytes = content.getBytes("utf-8");
		} catch (Exception e) {
			Log.i(tag, "err=" + e.getMessage());
		}

		// A null retid defaults to "1" here, not to an empty string as in the other tasks in this
		// package.
		this.request.putParam("retid", retid == null ? "1" : retid);

		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/submitStockpile.html?", 20);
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
