/*
 * Process-wide singleton that owns two started message senders and routes each outgoing request to
 * one of them by its runtime type: HttpMessage requests to the HTTP communicator, ResponseEvent
 * requests to the ImHttpSender. Building the instance also starts a Timer whose task adds one to a
 * static tick counter every period.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;

import com.torvenia.android.unicom.im.BaseCommunicator;
import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.im.client.ImHttpSender;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.net.http.HttpCommunicator;
import com.torvenia.android.unicom.net.http.HttpMessage;

import java.util.Timer;
import java.util.TimerTask;

public final class RequestDispatcher {

	/**
	 * Runs once, from getInstance. Both communicators are started here, so callers can queue
	 * messages as soon as they get the instance.
	 */
	private RequestDispatcher() {
		httpClient = new HttpCommunicator();
		httpClient.start2();
		alternateClient = new ImHttpSender();
		alternateClient.start2();
		timer = new Timer();
		tickTask = new TickCounterTask(this);
		// The first tick comes after one period and then one every period. Timer takes
		// milliseconds, so with period 1000 the counter gains one per second.
		timer.schedule(tickTask, period, period);
	}

	/**
	 * synchronized, so concurrent first calls build only one instance and therefore start only one
	 * timer.
	 */
	public static synchronized RequestDispatcher getInstance() {
		if (instance == null) {
			instance = new RequestDispatcher();
		}
		return instance;
	}

	// HTTP messages go to the HTTP manager, the actions' requests (ResponseEvent) to ImHttpSender
	public final int sendRequest(NetMessage request) {
		if (request instanceof HttpMessage) {
			httpClient.addMessage(request);
		} else if (request instanceof ResponseEvent) {
			alternateClient.addMessage(request);
		}
		// -1 is returned for every request, whether or not it was queued; a request of neither
		// type is not queued anywhere.
		return -1;
	}

	/**
	 * Removes by the request's id from the same queue that sendRequest chose for that type. Any
	 * other type is ignored.
	 */
	public final void cancelRequest(NetMessage request) {
		if (request instanceof HttpMessage) {
			httpClient.removeMessage(request.getId());
		} else if (request instanceof ResponseEvent) {
			alternateClient.removeMessage(request.getId());
		}
	}

	private static RequestDispatcher instance = null;

	private BaseCommunicator httpClient;

	private BaseCommunicator alternateClient;

	/**
	 * Static and shared across the process; in the code here it is written only by TickCounterTask
	 * on the timer thread.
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
