/*
 * Publishes a titled message for a retailer. The constructor stores the id, title and content.
 * publishVoice then sends the id and page as parameters. It also writes the title and the content
 * as two separate DataOutputStream UTF blocks, into the request's body bytes and header bytes,
 * before dispatching. Outcomes reach the listener through onResponse and showMessage, while
 * onError2 only logs.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 集客通发布
 * 
 * 
 */
public final class PublishVoiceAction extends ImResponseTask {

	private String tag = "queryVoice >> ";
	private ResultListener listener = null;
	PostRequest request = new PostRequest(this);
	/**
	 * Sent as the "retid" parameter, as an empty string when null.
	 */
	public String retid;// 用户id
	public String pageNo;// 页码
	public String voiceTitle;// 集客信息标题
	public String voiceData;// 实际上报内容

	public PublishVoiceAction(String retid, String title, String data) {
		this.voiceTitle = title;
		this.retid = retid;
		this.voiceData = data;
	}

	/***
	 * 需要3个参数 retid, title 标题, data 集客通实际信息
	 */
	public void publishVoice() {
		// 参数
		this.request.putParam("retid", retid == null ? "" : retid);
		// The constructor never sets pageNo, so "1" is sent unless a caller assigns it first.
		this.request.putParam("pp", pageNo == null ? "1" : pageNo);

		// If writeUTF throws, for example on a null title or on text that encodes to more than
		// 65535 bytes, the exception is swallowed and bodyBytes keeps its previous value.
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bao);// 放入dos，data流
			// writeUTF prefixes the text with a two-byte length, so the title "ab" becomes four
			// bytes: 0, 2, then the two letters.
			dos.writeUTF(voiceTitle);
			// The title goes into bodyBytes and the content into headerBytes, and each slot is
			// filled on its own.
			this.request.bodyBytes = bao.toByteArray();
		} catch (Exception e) {
		}

		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bao);// 放入dos，data流
			// Same encoding for the content. A failure here leaves headerBytes unchanged even when
			// bodyBytes already holds the title.
			dos.writeUTF(voiceData);
			this.request.headerBytes = bao.toByteArray();
		} catch (Exception e) {
		}

		// 业务开始
		dispatch(this.request,
				"http://203.0.113.10:8888/vsensRetail/client/publishVoice.html?", 32);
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
