/*
 * Uploads an image together with its position and ids. uploadImage sends retid, x, y, actid and
 * typeid as parameters, writes the imageData string into headerBytes, and dispatches.
 * setImageBytes fills bodyBytes on the same request that uploadImage dispatches. Replies go to the
 * listener, but onError2 does nothing.
 */
package com.torvenia.android.unicom.utils.action;

import android.util.Log;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 实时图片上传接口
 * 
 * 
 */
public final class UploadRequest extends ImResponseTask {

	private String tag = "UploadImageAction >> ";
	PostRequest request = new PostRequest(this);
	private ResultListener listener = null;
	public String coordX;// x坐标
	public String coordY;// y坐标
	public String actId;// 活动id
	public String typeId;// 类型id
	public String imageData;// 图片数据
	public String retid;// 零售店id

	/**
	 * 上传 图片
	 */
	public void uploadImage() {
		// These five parameters are sent without null fallbacks.
		this.request.putParam("retid", retid);
		this.request.putParam("x", coordX);
		this.request.putParam("y", coordY);
		this.request.putParam("actid", actId);
		this.request.putParam("typeid", typeId);

		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bao);// 放入dos，data流
			// The header starts with a four-byte int giving the byte length of imageData in the
			// default charset. writeUTF then adds its own two-byte length and the text, so a
			// 10-character ASCII string gives 4 + 2 + 10 = 16 bytes.
			dos.writeInt(imageData.getBytes().length);
			dos.writeUTF(imageData);
			this.request.headerBytes = bao.toByteArray();
			Log.i("a", "" + imageData.getBytes().length);
		} catch (Exception e) {
			// A null imageData, or text too long for writeUTF, ends up here. It is logged, and
			// dispatch still runs.
			AppUtils.log(tag, "err=" + e.getMessage());
		}

		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/uploadImage.html?", 23);
	}

	@Override
	public void onResponse(ResponseEvent e) {
		AppUtils.log("UploadImageAction>>", "actionSuccessfull");
		if (listener != null) {
			listener.onResponse(e);
		}
	}

	@Override
	public void showMessage(String errStr) {
		// 业务执行出错
		if (listener != null) {
			listener.onMessage(errStr);
		}
	}

	/**
	 * Result codes are ignored here: nothing is logged or forwarded.
	 */
	@Override
	public void onError2(String resCode) {
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void setImageBytes(byte[] imageBytes) {
		// Raw image bytes go in bodyBytes, while headerBytes carries the string form written by
		// uploadImage.
		this.request.bodyBytes = imageBytes;
	}

}
