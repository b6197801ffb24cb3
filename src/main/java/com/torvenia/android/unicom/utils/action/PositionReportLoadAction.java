/*
 * Sends one location report. The retailer id, coordinate string and JSON array passed to the
 * constructor are copied onto a ResponseEvent when uploadCoordinates runs, and then the request is
 * dispatched. The overridden callbacks log each outcome and forward it to the listener when one
 * has been set.
 */
package com.torvenia.android.unicom.utils.action;

import org.json.JSONArray;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

/**
 * 地理位置上报
 * 
 * 
 */
public final class PositionReportLoadAction extends ImResponseTask {

	private String tag = "PositionReportLoadAction >> ";
	ResponseEvent request = new ResponseEvent(this);
	private ResultListener listener = null;
	/**
	 * Handed whole to setWifiInfo rather than flattened into a string parameter.
	 */
	public JSONArray coordinateList;// 坐标数据
	public String coordinates;// 坐标数据
	public String retid;// 用户ID
	/**
	 * The constructor does not set this. If it stays null, the page parameter goes out as "1".
	 */
	public String pageNo;// 页码

	public PositionReportLoadAction(String id, String coordinate,
			JSONArray coordinateList) {
		this.coordinates = coordinate;
		this.retid = id;
		this.coordinateList = coordinateList;
	}

	/**
	 * 上传坐标
	 */
	public void uploadCoordinates() {
		// A null retid becomes an empty string both as the request's rid and as the retid
		// parameter, so the two always carry the same value.
		this.request.setRid(this.retid == null ? "" : this.retid);
		this.request.putParam("retid", this.retid == null ? "" : this.retid);// 用户ID
		// Sent under the "lot_lat" key, as an empty string when null.
		this.request.putParam("lot_lat", coordinates == null ? ""
				: coordinates);
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);
		// Passed as given, with no null check here.
		this.request.setWifiInfo(coordinateList);
		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/uploadRetailerCoordinates.html?", 35);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log(tag, "actionSuccessfull");
		if (listener != null) {
			// With no listener set, success only produces a log line.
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
