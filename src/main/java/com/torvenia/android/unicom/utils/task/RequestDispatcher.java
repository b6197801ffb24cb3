/*
 * Sends an IM message only when a network is up. Connectivity is read from whichever of
 * LoginActivity or MainPageActivity has a live instance. If a network is available, the message
 * gets its label and priority, is remembered, and is handed to the ui RequestDispatcher singleton.
 * If not, the previously remembered message is cancelled and the new message's own listener is
 * told no network is available.
 */
package com.torvenia.android.unicom.utils.task;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvenia.android.unicom.im.client.ImSendListener;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.ui.LoginActivity;
import com.torvenia.android.unicom.ui.MainPageActivity;

public class RequestDispatcher {
	/**
	 * Holds only the latest sent message; a new dispatch replaces it without cancelling the old
	 * one.
	 */
	protected NetMessage pendingRequest = null;
	
	public final int dispatch(NetMessage im, String label, int priority) {
		// 检查当前网络是否可用
		Object conManager;
		if(LoginActivity.instance != null){
			conManager = (ConnectivityManager) LoginActivity.instance
			.getSystemService(LoginActivity.instance.CONNECTIVITY_SERVICE);
		}else{
			conManager = (ConnectivityManager) MainPageActivity.instance
			.getSystemService(LoginActivity.instance.CONNECTIVITY_SERVICE);
		}
		NetworkInfo networkInfo = ((ConnectivityManager)conManager).getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			im.setLabel(label);
			im.setPriority(priority);
			this.pendingRequest = im;
			com.torvenia.android.unicom.ui.RequestDispatcher
					.getInstance().sendRequest(im);

		} else {
			// 已有请求，发送取消命令
			if (pendingRequest != null) {
				com.torvenia.android.unicom.ui.RequestDispatcher
						.getInstance().cancelRequest(pendingRequest);
				pendingRequest.cancel();
				pendingRequest = null;
			}
			// 返回错误
			ImSendListener listener = (ImSendListener)im.getPayload();
			ResponseEvent e = new ResponseEvent(listener);//包装请求的监听
			listener.onError("当前无可用网络，请检查网络连接！");
		}

		// Both branches end here, so -1 says nothing about whether the message was sent.
		return -1;

	}
}
