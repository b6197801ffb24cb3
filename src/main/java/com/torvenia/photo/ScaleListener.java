/*
 * Forwards each pinch step from the platform ScaleGestureDetector to the owning
 * ScaleTouchHandler's callback, as a scale factor plus the focus point.
 */
package com.torvenia.photo;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleTouchHandler owner;
	
	ScaleListener(ScaleTouchHandler owner) {
		this.owner = owner;
	}
	
	public final boolean onScale(ScaleGestureDetector detector) {
		owner.callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true tells the detector the step was consumed, so the next factor is measured
		// from this event rather than accumulated.
		return true;
	}

	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on delivering onScale steps for this gesture.
		return true;
	}

	public final void onScaleEnd(ScaleGestureDetector detector) {
	}

}
