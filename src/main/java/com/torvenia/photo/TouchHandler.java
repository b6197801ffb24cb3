/*
 * Tracks drags and reports them to callback.onPan as deltas from the last reported point, only for
 * one pointer and while the subclass's isScaling is false. callback must be set before events
 * arrive.
 */
package com.torvenia.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns one-finger drags into GestureCallback.onPan; ScaleTouchHandler adds pinching.
 */
abstract class TouchHandler {

	GestureCallback callback;
	private final float touchSlop;
	private float lastX;
	private float lastY;
	private boolean dragging;

	TouchHandler(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	final void setCallback(GestureCallback callback) {
		this.callback = callback;
	}

	abstract boolean isScaling();

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (!dragging) {
				// Until the slop is crossed, lastX stays at the down point, so the distance is
				// cumulative; afterwards each move reports only its own delta.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging && !isScaling() && event.getPointerCount() == 1) {
				callback.onPan(dx, dy);
			}
			if (dragging) {
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// a lifted finger must not make the next move jump
			int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		}
		return true;
	}
}
