/*
 * Provides default no-op HttpTaskListener methods and the per-task session values that
 * RequestRunnable sends as request headers. Static helpers read a response body and disconnect a
 * possibly null connection.
 */
package com.torvenia.net.http;

import com.torvenia.callback.DataCallback;
import com.torvenia.net.HttpTaskListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public abstract class HttpTaskBase implements HttpTaskListener {
	public String sessionId = "";
	public String token = "";
	public String checksum = "";
	public String security = "";

	public static void disconnect(HttpURLConnection connection) {
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Lines are joined with no separator, so a body "a\nb" reads as "ab"; the streams are closed
	 * once readLine returns null.
	 */
	public static StringBuffer readResponse(
			HttpURLConnection connection) throws IOException {
		StringBuffer buffer = new StringBuffer();
		InputStream inputStream = connection.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8");
		BufferedReader bufferedReader = new BufferedReader(
				inputStreamReader);
		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				if (inputStream != null)
					inputStream.close();
				bufferedReader.close();
				inputStreamReader.close();
				return buffer;
			}
			buffer.append(line);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void setListener(DataCallback listener) {
	}

	@Override
	public void setRequestBody(String requestBody) {
	}
}
