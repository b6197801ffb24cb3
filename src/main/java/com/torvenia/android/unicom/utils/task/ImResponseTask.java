/*
 * Turns ImSendListener callbacks into subclass hooks. Raw response bytes are parsed by
 * AppConfig.parseResponse under the event's priority before onResponse(event) runs. Any failure in
 * either step is logged and reported to onError2 with the priority as text, and send errors go to
 * showMessage.
 */
package com.torvenia.android.unicom.utils.task;

import com.torvenia.android.unicom.im.client.ImSendListener;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.LogUtils;

public abstract class ImResponseTask extends RequestDispatcher implements ImSendListener{

	@Override
	public final void onResponse(ResponseEvent event, byte[] bytes) {
		try {
			AppConfig.parseResponse(bytes, event.getPriority());
			// Skipped when parsing throws, so subclasses only see events whose bytes parsed.
			onResponse(event);
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log("onImResponse >> Exception >> TaskId = " + event.getPriority());
			onError2(String.valueOf(event.getPriority()));
		}
	}
	
	public abstract void onResponse(ResponseEvent event);

	@Override
	public final void onError(String msg) {
		showMessage(msg);
	}
	
	public abstract void showMessage(String msg);
	
	public abstract void onError2(String priority);
}
