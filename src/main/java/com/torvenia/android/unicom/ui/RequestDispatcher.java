package com.torvenia.android.unicom.ui;

import android.os.Handler;

import com.torvenia.android.unicom.net.Request;
import com.torvenia.android.unicom.net.RequestManager;
import com.torvenia.android.unicom.net.http.HttpRequestManager;
import com.torvenia.android.unicom.net.socket.SocketRequest;
import com.torvenia.android.unicom.net.socket.SocketRequestManager;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpMessage;

/**
 * Single instance that sends each request to the HTTP or socket manager and runs a one-second tick
 * timer.
 */
public final class RequestDispatcher {

	private RequestDispatcher() {
		// Both managers are started here, so they run from the first getInstance call.
		httpClient = new HttpRequestManager();
		httpClient.start();
		alternateClient = new SocketRequestManager();
		alternateClient.start();
		timer = new Timer();
		tickTask = new TickCounterTask(this);
		// First tick after one period, then once every 1000 ms.
		timer.schedule(tickTask, period, period);
	}

	/**
	 * synchronized makes sure only one instance is created, even when threads race.
	 */
	public static synchronized RequestDispatcher getInstance() {
		if (instance == null) {
			instance = new RequestDispatcher();
		}
		return instance;
	}

	// HTTP messages go to the HTTP manager, socket requests to the other one
	public final int sendRequest(Request request) {
		if (request instanceof HttpMessage) {
			httpClient.submit(request);
		} else if (request instanceof SocketRequest) {
			alternateClient.submit(request);
		}
		// Always returns -1, whatever the type of the request.
		return -1;
	}

	public final void cancelRequest(Request request) {
		// A request of neither type is ignored when cancelling.
		if (request instanceof HttpMessage) {
			httpClient.cancel(request.getId());
		} else if (request instanceof SocketRequest) {
			alternateClient.cancel(request.getId());
		}
	}

	private static RequestDispatcher instance = null;

	private RequestManager httpClient;

	private RequestManager alternateClient;

	/**
	 * Only the timer thread writes this, and it is not volatile.
	 */
	public static int tickCount = 0;

	public String items[];

	public boolean busy;

	public int index;

	private Handler handler;

	private int period = 1000;

	protected Timer timer;

	private TimerTask tickTask;

}
