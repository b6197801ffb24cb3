/*
 * Puts the collected sales fields as parameters on its one PostRequest and dispatches it with 13.
 * ImResponseTask's success and error callbacks are logged and passed on to the set listener,
 * except onError2, which is only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 销量上报业务
 * 
 * 
 */
public final class SalesReportAction extends ImResponseTask {

	private String tag = "SalesReportAction >> ";
	PostRequest request = new PostRequest(this);
	/**
	 * While this is null, replies and errors are only logged.
	 */
	private ResultListener listener = null;

	public String mid;// 客户经理id
	public String serialNo;// 串号
	public String retid;// 零售店ID
	public String bid;// 业务ID
	public String price;// 价格
	/**
	 * 上报销量
	 */
	public void submitSales() {
		// 参数

		this.request.putParam("bid", bid);
		this.request.putParam("mid", mid);
		this.request.putParam("retid", retid);
		// The parameter key is "serialNO", which differs from the field name.
		this.request.putParam("serialNO", serialNo);
		this.request.putParam("price", price);
		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/submitSales.html?", 13);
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

	/**
	 * Only logs; the listener is not told, so a waiting screen gets no callback on this path.
	 */
	@Override
	public void onError2(String resCode) {
		AppUtils.log(tag, "resCode " + resCode);
	}

	/**
	 * Must be called before submitSales for the reply to reach the screen.
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

}
