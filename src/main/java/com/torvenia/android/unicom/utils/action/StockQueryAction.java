/*
 * Queries terminal stock using the same filter set and keys as the sales query. The caller fills
 * the public fields, and queryStock copies each into a request parameter and dispatches. The
 * callbacks log each outcome and forward the raw reply or error text to the listener when one is
 * set.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 终端库存查询
 * 
 * 
 */
public final class StockQueryAction extends ImResponseTask {

	private String tag = "StockQueryAction >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;
	/**
	 * Each field is read only when queryStock runs, so later changes affect only the next call.
	 */
	public String scanStr;// 扫描信息
	public String queryUid;// 查询人id
	public String retailerId;// 零售店id
	public String terminalId;// 终端id
	public String businessId;// 业务id
	public String merchantName;// 客户经理姓名
	public String beginDate;// 查询开始时间
	public String endDate;// 查询结束时间
	public String pageNo;// 页码

	/**
	 * 查询终端库存
	 */
	public void queryStock() {
		// 参数
		this.request.putParam("scanStr", scanStr == null ? "" : scanStr);
		// A null value is sent as an empty string instead of leaving the key out, so the server
		// always receives all eight filter keys.
		this.request.putParam("bDate", beginDate == null ? "" : beginDate);
		this.request.putParam("eDate", endDate == null ? "" : endDate);
		this.request.putParam("tid", terminalId == null ? "" : terminalId);
		this.request.putParam("bid", businessId == null ? "" : businessId);
		this.request.putParam("mName", merchantName == null ? "" : merchantName);
		this.request.putParam("queryUid", queryUid == null ? "" : queryUid);
		this.request.putParam("retid", retailerId == null ? "" : retailerId);// 零售店ID
		// The page is the only field with a non-empty default, "1".
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);

		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/queryStockpile.html?", 21);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			// Success forwards the ResponseEvent unparsed.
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
