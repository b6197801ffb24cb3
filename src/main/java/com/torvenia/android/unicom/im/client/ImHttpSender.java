/*
 * Sends one queued NetMessage over HttpURLConnection and reports the outcome to the ImSendListener
 * carried as the message's payload. The message priority picks the request. Priority 35 POSTs a
 * JSON object to a fixed coordinates endpoint, priority 25 POSTs a similar object plus a version
 * to a fixed sign-in endpoint, and any other priority uses the message's own URL and method. Each
 * path reads a 200 response body fully into responseBytes. An empty body or any other status goes
 * to onError, and onResponse is called only for a non-empty 200 body. The current message and
 * listener are kept in shared fields while a send runs.
 */
package com.torvenia.android.unicom.im.client;

import android.util.Log;

import com.torvenia.android.unicom.im.BaseCommunicator;
import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.ui.MyReceiver;
import com.torvenia.android.unicom.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImHttpSender extends BaseCommunicator {
	/**
	 * This field is static, so every instance shares it. Each send overwrites it with the message
	 * being sent, and it stays set after the send returns.
	 */
	public static ResponseEvent currentMessage = null;
	
	/**
	 * Taken from the current message's payload at the start of each branch; every outcome of a
	 * send is reported to it.
	 */
	ImSendListener listener = null;
	private String logPrefix = "ImClient>>";
	/**
	 * Raw body of the latest 200 response, which is what onResponse receives. It is never reset,
	 * so it keeps its old value when a later send fails before reading a body.
	 */
	public byte[] responseBytes = null;
	
	/**
	 * Assigned only in the priority 35 branch of send.
	 */
	public static NetMessage lastMessage;
	
	private static InputStream streamToClose;

	public ImHttpSender() {
		super(1);
	}
	
	/**
	 * Opens a connection for the given URL with both output and input turned on. Callers then set
	 * the method, headers and timeouts before requesting the first stream.
	 */
	private static HttpURLConnection openConnection(final String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		con.setDoOutput(true);
		con.setDoInput(true);
		return con;
	}


	@Override
	protected final void send(final NetMessage msg) {
		HttpURLConnection hc = null;
		// Priority 35 requires the message to be a ResponseEvent whose payload is an
		// ImSendListener.
		if (msg.getPriority() == 35) {// 上传坐标

			DataOutputStream dos = null;
			lastMessage = msg;
			currentMessage = (ResponseEvent) msg;
			listener = (ImSendListener) currentMessage.getPayload();
			JSONObject jo = new JSONObject();
			try {
				jo.put("uid", ResponseEvent.uid);
				jo.put("rid", currentMessage.getRid());
				// The lat and lon keys are filled from MyReceiver.batteryLevel and
				// MyReceiver.signalLevel, not from values on the message.
				jo.put("lat", MyReceiver.batteryLevel);
				jo.put("lon", MyReceiver.signalLevel);
				jo.put("wifiInfo", currentMessage.getWifiInfo());
				AppUtils.log(logPrefix + "Send");
				currentMessage = (ResponseEvent) msg;
				listener = (ImSendListener) currentMessage.getPayload();
				AppUtils.log(logPrefix + "before open");
				hc = openConnection("http://203.0.113.10:8888/app/client/uploadRetailerCoordinates.html?");
				AppUtils.log(logPrefix + "opened");
				AppUtils.log(logPrefix + "setRequestMethod");
				AppUtils.log(logPrefix + "setRequestMethod:"
						+ currentMessage.getMethod());
				hc.setRequestProperty("Content-Type", "application/json");
				// Timeouts are in milliseconds, so 30000 allows 30 seconds each for connecting and
				// for reading.
				hc.setReadTimeout(30000);
				hc.setConnectTimeout(30000);
				hc.setDoOutput(true);
				hc.setDoInput(true);
				hc.setRequestMethod("POST");
				hc.setUseCaches(false);
				dos = new DataOutputStream(hc.getOutputStream());
				// The body is the JSON text followed directly by whatever writeTo appends, with no
				// separator between them.
				dos.writeBytes(jo.toString());
				currentMessage.writeTo(dos);
				AppUtils.log(logPrefix + "msgSend.send(dos)");
				dos.flush();
				// getResponseCode sends the request and waits for the status line, so the headers
				// and body must already be written.
				final int responseCode = hc.getResponseCode();
				AppUtils.log(logPrefix + "responseCode = " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					final InputStream in = hc.getInputStream();
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Copies the body one byte at a time until read returns -1 at the end of the
					// stream.
					while (true) {
						int ee = in.read();
						if (ee == -1) {
							break;
						}
						baos.write(ee);
					}
					baos.flush();
					responseBytes = baos.toByteArray();
					// The decoded text is used only for the log line and the empty check; the
					// listener gets the undecoded bytes.
					String responseText = new String(responseBytes, "UTF-8");
					AppUtils.log(logPrefix + "解码utf-8response = " + responseText);

					if ("".equals(responseText)) {
						listener.onError("服务器处理异常");
						AppUtils.log("wl测试");
						// An empty body has nothing to parse: only the error reaches the listener.
						return;
					}
				} else {
					AppUtils.log(logPrefix + msg.toString() + "responseCode = "
							+ responseCode);
					// Any status other than 200, for example 404 or 500, removes the message by
					// id, reports a network error and drops the connection.
					removeMessage(msg.getId());
					listener.onError("网络异常！");
					hc.disconnect();
					return;
				}
			} catch (IllegalArgumentException e) {
				removeMessage(msg.getId());
				listener.onError("不合理的参数异常！");
				return;
			} catch (ClassCastException e) {
				removeMessage(msg.getId());
				listener.onError("未知异常！");
				return;
			} catch (SecurityException e) {
				removeMessage(msg.getId());
				listener.onError("网络安全异常！");
				return;
			} catch (Throwable t) {
				listener.onError("网络异常，请检查您的网络状态！");
				return;
			} finally {
				// Only the request stream is closed here; the connection is not disconnected on
				// this path.
				if (dos != null) {
					/* 关闭流 */
					try {
						dos.close();
					} catch (IOException e) {
					}
				}
			}
			// Reached only after a 200 response with a non-empty body.
			listener.onResponse(currentMessage, responseBytes);
		} else if (msg.getPriority() == 25) {// 签到
			// Priority 25 builds the same keys as priority 35 and adds the message version under
			// ver.
			currentMessage = (ResponseEvent) msg;
			listener = (ImSendListener) currentMessage.getPayload();
			JSONObject jo = new JSONObject();
			try {
				jo.put("uid", ResponseEvent.uid);
				jo.put("rid", currentMessage.getRid());
				Log.d("wl", "retid2:" + currentMessage.getRid());
				jo.put("lat", MyReceiver.batteryLevel);
				jo.put("lon", MyReceiver.signalLevel);
				jo.put("wifiInfo", currentMessage.getWifiInfo());
				jo.put("ver", currentMessage.getVersion());
				Log.d("version", currentMessage.getVersion());
				AppUtils.log(logPrefix + "Send");
				currentMessage = (ResponseEvent) msg;
				listener = (ImSendListener) currentMessage.getPayload();
				AppUtils.log(logPrefix + "before open");
				hc = openConnection("http://203.0.113.10:8888/app/client/signIn.html?");
				AppUtils.log(logPrefix + "opened");
				AppUtils.log(logPrefix + "setRequestMethod");
				AppUtils.log(logPrefix + "setRequestMethod:"
						+ currentMessage.getMethod());
				hc.setRequestProperty("Content-Type", "application/json");
				hc.setReadTimeout(30000);
				// The connect limit here is 15000 ms, half of the 30000 ms allowed for reading.
				hc.setConnectTimeout(15000);
				hc.setDoOutput(true);
				hc.setDoInput(true);
				hc.setRequestMethod("POST");
				hc.setUseCaches(false);
				final DataOutputStream dos = new DataOutputStream(hc.getOutputStream());
				new JSONArray().put(jo);
				dos.writeBytes(jo.toString());
				currentMessage.writeTo(dos);
				AppUtils.log(logPrefix + "msgSend.send(dos)");
				dos.flush();
				// In this branch the stream is closed inline, before the status is requested; the
				// finally block below does not touch it.
				dos.close();
				final int responseCode = hc.getResponseCode();
				AppUtils.log(logPrefix + "responseCode = " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					final InputStream in = hc.getInputStream();
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true) {
						int ee = in.read();
						if (ee == -1) {
							break;
						}
						baos.write(ee);
					}
					baos.flush();
					responseBytes = baos.toByteArray();
					String responseText = new String(responseBytes, "UTF-8");
					AppUtils.log(logPrefix + "解码utf-8response = " + responseText);

					if ("".equals(responseText)) {
						listener.onError("服务器处理异常");
						AppUtils.log("wl测试");
						// An empty body has nothing to parse: only the error reaches the listener.
						return;
					}
				} else {
					AppUtils.log(logPrefix + msg.toString() + "responseCode = "
							+ responseCode);
					removeMessage(msg.getId());
					listener.onError("网络异常！");
					hc.disconnect();
					return;
				}
			} catch (SocketTimeoutException e) {
				removeMessage(msg.getId());
				listener.onError("网络超时！");
				return;
			} catch (IllegalArgumentException e) {
				removeMessage(msg.getId());
				listener.onError("不合理的参数异常！");
				return;
			} catch (ClassCastException e) {
				removeMessage(msg.getId());
				listener.onError("未知异常！");
				return;
			} catch (SecurityException e) {
				removeMessage(msg.getId());
				listener.onError("网络安全异常！");
				return;
			} catch (Throwable t) {
				listener.onError("网络异常，请检查您的网络状态！");
				return;
			} finally {
				if (streamToClose != null) {
					try {
						streamToClose.close();
					} catch (IOException e) {
					}
				}
			}
			listener.onResponse(currentMessage, responseBytes);
		} else {// 按消息自身的地址和请求方法发送
			// For any other priority, the URL comes from buildUrl and the method from the message,
			// and a body is written only for POST.
			DataOutputStream dos = null;
			AppUtils.log(logPrefix + "Send");
			try {
				currentMessage = (ResponseEvent) msg;
				listener = (ImSendListener) currentMessage.getPayload();
				AppUtils.log(logPrefix + "before open");
				hc = openConnection(currentMessage.buildUrl());
				AppUtils.log(logPrefix + "opened");
				hc.setRequestMethod(currentMessage.getMethod());
				// Only a POST writes a body below; with output on, a GET would go out as POST.
				hc.setDoOutput(currentMessage.getMethod().equals("POST"));
				AppUtils.log(logPrefix + "setRequestMethod");
				AppUtils.log(logPrefix + "setRequestMethod:"
						+ currentMessage.getMethod());
				// Unlike the JSON branches, the body here is whatever writeTo produces, sent as
				// UTF-8 plain text.
				hc.setRequestProperty("Content-Type",
						"text/plain;charset=UTF-8");
				
				hc.setReadTimeout(30000);
				hc.setConnectTimeout(30000);

				// For any method other than POST no body is written and dos stays null, so the
				// finally block skips closing it.
				if (currentMessage.getMethod().equals("POST")) {
					dos = new DataOutputStream(hc.getOutputStream());
					currentMessage.writeTo(dos);
					AppUtils.log(logPrefix + "msgSend.send(dos)");
					dos.flush();
				}
				final int responseCode = hc.getResponseCode();
				AppUtils.log(logPrefix + "responseCode = " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					final InputStream in = hc.getInputStream();
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true) {
						int ee = in.read();
						if (ee == -1) {
							break;
						}
						baos.write(ee);
					}
					baos.flush();
					responseBytes = baos.toByteArray();
					String responseText = new String(responseBytes, "UTF-8");
					AppUtils.log(logPrefix + "解码utf-8response = " + responseText);

					if ("".equals(responseText)) {
						listener.onError("服务器处理异常");
						AppUtils.log("wl测试");
						// An empty body has nothing to parse: only the error reaches the listener.
						return;
					}
				} else {
					AppUtils.log(logPrefix + msg.toString() + "responseCode = "
							+ responseCode);
					removeMessage(msg.getId());
					listener.onError("网络异常！");
					hc.disconnect();
					return;
				}
			} catch (IllegalArgumentException e) {
				removeMessage(msg.getId());
				hc.disconnect();
				listener.onError("不合理的参数异常！");
				return;
			} catch (ClassCastException e) {
				removeMessage(msg.getId());
				if (hc != null) {
					hc.disconnect();
				}
				if (listener != null) {
					listener.onError("未知异常！");
				}
				return;
			} catch (IOException e) {
				removeMessage(msg.getId());
				hc.disconnect();
				listener.onError("服务无响应，请稍后重试！");
				return;
			} catch (SecurityException e) {
				removeMessage(msg.getId());
				hc.disconnect();
				listener.onError("网络安全异常！");
				return;
			} catch (Throwable t) {
				listener.onError("网络异常，请检查您的网络状态！");
				if (hc != null) {
					hc.disconnect();
				}
				return;
			} finally {
				if (dos != null) {
					/* 关闭流 */
					try {
						dos.close();
					} catch (IOException e1) {
					}
				}
			}
			// Only this branch disconnects after a successful response, before handing the bytes
			// to the listener.
			if (hc != null) {
				hc.disconnect();
			}
			listener.onResponse(currentMessage, responseBytes);
		}
	}
}
