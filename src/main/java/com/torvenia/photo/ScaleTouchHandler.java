/*
 * Adds pinch zoom to TouchHandler. Every touch event is fed to a ScaleGestureDetector first, whose
 * ScaleListener reports scale steps to the callback, and is then passed to the base handler's own
 * processing. isScaling reports whether the detector is in the middle of a pinch.
 */
package com.torvenia.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleTouchHandler extends TouchHandler {
	
	
	private final ScaleGestureDetector detector;
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * detector is built below.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

	public ScaleTouchHandler(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, scaleListener);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored; whether the event counts as consumed is decided
		// by the base handler alone.
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	
	@Override
	public final boolean isScaling() {
		return detector.isInProgress();
	}
	
}
