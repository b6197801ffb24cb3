/*
 * TimerTask scheduled by RequestDispatcher that adds one to the static tickCount each time the
 * timer fires, on the timer's own thread.
 */
package com.torvenia.android.unicom.ui;

import java.util.TimerTask;

final class TickCounterTask extends TimerTask {
	final RequestDispatcher owner;

	TickCounterTask(RequestDispatcher dispatcher) {
		owner = dispatcher;
	}

	// runs once per timer period
	public final void run() {
		++RequestDispatcher.tickCount;
	}
}
