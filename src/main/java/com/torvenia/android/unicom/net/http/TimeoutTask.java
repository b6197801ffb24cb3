/*
 * Runnable posted by HttpCommunicator.send that, when it runs, shows a long toast on
 * LoginActivity.instance and cancels the communicator's currentMessage, which makes its
 * byte-by-byte readFrom throw.
 */
package com.torvenia.android.unicom.net.http;

import android.widget.Toast;

import com.torvenia.android.unicom.ui.LoginActivity;

/**
 * Shows a timeout notice and cancels the current message.
 */
final class TimeoutTask implements Runnable
{
	final HttpCommunicator owner;

	TimeoutTask(HttpCommunicator httpcommunicator)
	{
		super();
		owner = httpcommunicator;
	}

	public final void run()
	{
			Toast.makeText(LoginActivity.instance, "您好,联网超时，请先检查您的网络,谢谢！", Toast.LENGTH_LONG).show();

		owner.currentMessage.cancel();
	}
}
