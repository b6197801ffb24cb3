/*
 * Contract for an HTTP task: set the callback and body, then call start.
 */
package com.torvenia.net;

import com.torvenia.callback.DataCallback;

public interface HttpTaskListener {
	void start();

	void setListener(DataCallback listener);

	void setRequestBody(String str);
}
