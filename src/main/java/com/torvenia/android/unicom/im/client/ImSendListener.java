/*
 * Callback pair through which ImHttpSender.send reports each request's outcome.
 */
package com.torvenia.android.unicom.im.client;

public interface ImSendListener {
	void onResponse(ResponseEvent msg, byte[] responseBody);
	void onError(String msg);
}
