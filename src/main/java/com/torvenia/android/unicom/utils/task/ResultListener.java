package com.torvenia.android.unicom.utils.task;

import com.torvenia.android.unicom.im.client.ResponseEvent;

/**
 * Receives either a response event or a plain text message.
 */
public interface ResultListener {
	public void onResponse(ResponseEvent event);
	public void onMessage(String msg);
}
