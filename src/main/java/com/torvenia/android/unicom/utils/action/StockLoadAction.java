/*
 * Loads the reportable stock for one retailer. loadStock sends the retailer id and page and
 * dispatches. The callbacks log each reply or error text and forward it to the listener.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 可报库存查询
 * 
 * 
 */
public final class StockLoadAction extends ImResponseTask {

	private String tag = "StockLoadAction >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;
	public String retid;// 零售店id
	public String pageNo;// 页码

	/**
	 * 查询可报库存
	 */
	public void loadStock() {
		// A null retid goes out as "" and a null pageNo as "1", so calling loadStock with no
		// fields set still sends both keys.
		this.request.putParam("retid", retid == null ? "" : retid);
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);
		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/stockpileLoad.html?", 19);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			// The listener is the only way callers receive the result.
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
