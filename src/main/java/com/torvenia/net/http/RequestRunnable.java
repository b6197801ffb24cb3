/*
 * Runs one HTTP exchange for a request task on whichever thread executes it, sending the task's
 * session headers to the task's URL. It posts the task's body when there is one and otherwise
 * issues a GET. On a 200 response it stores the returned session headers back into the task and
 * passes the response text to the task along with the request type. Failures are reported through
 * sendError with that same type.
 */
package com.torvenia.net.http;

import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

final class RequestRunnable implements Runnable {
	/**
	 * Supplies the URL, body and session headers, and is also where refreshed session values and
	 * results are written back, so the caller sees them on this same object.
	 */
	final HttpRequestTask requestTask;
	// 请求类型
	private int requestType;

	public RequestRunnable(HttpRequestTask task, int type) {
		this.requestTask = task;
		// The type does not shape the request; it is only handed back to handleResponse and
		// sendError.
		this.requestType = type;
	}

	@Override
	public final void run() {

		HttpURLConnection connection = null;

		try {
			HttpTaskBase task = this.requestTask;
			String url = this.requestTask.getUrl();
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Output starts enabled; the GET branch turns it off again.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("JSESSIONID", task.sessionId);
			connection.setRequestProperty("token", task.token);
			connection.setRequestProperty("chk", task.checksum);
			connection.setRequestProperty("security", task.security);
			connection.setRequestProperty("gzip", "0");
			connection.setUseCaches(false);

			// 设置连接主机超时（单位：毫秒）
			connection.setConnectTimeout(60000);
			// 设置从主机读取数据超时（单位：毫秒）
			connection.setReadTimeout(180000);

			// 是否有数据请求
			Log.d(HttpRequestTask.LOG_TAG, "remoteURL:" + this.requestTask.getUrl());
			HttpTaskBase task2 = this.requestTask;
			String pccRequestBody = this.requestTask.requestBody;

			boolean pccHasRequestBody = false;
			// Both null and "" mean no body. A body of only spaces still counts as present.
			if (!(pccRequestBody == null || pccRequestBody.equals(""))) {

				pccHasRequestBody = true;
			}
			// 有数据请求
			if (pccHasRequestBody) {
				// 发送
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-type",
						"application/octest-stream");
				Log.d(HttpRequestTask.LOG_TAG, "requestText:" + this.requestTask.requestBody);
				HttpTaskBase task3 = this.requestTask;
				String pccRequestText = this.requestTask.requestBody;
				DataOutputStream requestStream = new DataOutputStream(
						connection.getOutputStream());
				// The body is trimmed and sent as UTF-8, so a body of only spaces sends zero
				// bytes.
				requestStream.write(pccRequestText.trim().getBytes("utf-8"));
				requestStream.flush();
				requestStream.close();
			} else {
				// 没数据请求 (with output on, the platform connection would send it as POST)
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
			}

			// 接收
			if (connection.getResponseCode() == 200) {
				// getHeaderField returns null for an absent header, so any header missing from the
				// response clears the task's stored value.
				this.requestTask.sessionId = connection.getHeaderField("JSESSIONID");
				this.requestTask.token = connection.getHeaderField("token");
				this.requestTask.checksum = connection.getHeaderField("chk");
				connection.getHeaderField("security");
				connection.getHeaderField("gzip");
				// With no listener, the response body is never read; the finally block still
				// disconnects.
				if (this.requestTask.listener == null) {
					return;
				}
				HttpTaskBase task4 = this.requestTask;
				String responseText = HttpTaskBase.readResponse(connection)
						.toString();
				Log.d(HttpRequestTask.LOG_TAG, "responseText:" + responseText);
				this.requestTask.handleResponse(responseText, this.requestType);
			} else {
				// The status code is prefixed to the message, so a 404 gives "404--服务器异常".
				this.requestTask.sendError(this.requestType,
						connection.getResponseCode() + "--服务器异常");
				return;
			}
			return;
		} catch (SocketTimeoutException e) {
			// 网络连接超时
			this.requestTask.sendError(this.requestType,"网络连接超时！");
			try {
				HttpTaskBase.disconnect(connection);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (SocketException e) {
			// 网络连接中断
			e.printStackTrace();
			this.requestTask.sendError(this.requestType,"网络连接中断！");
			try {
				HttpTaskBase.disconnect(connection);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e) {
			// Other failures also dismiss the task's loading state and report an empty message.
			this.requestTask.dismissLoading();
			try {
				HttpTaskBase.disconnect(connection);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
			this.requestTask.sendError(this.requestType, "");
		} finally {
			try {
				HttpTaskBase task3 = this.requestTask;
				// Finally also runs after the returns above, so every path ends here, including
				// paths that already disconnected in a catch.
				HttpTaskBase.disconnect(connection);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

}
