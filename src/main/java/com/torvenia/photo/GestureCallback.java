/*
 * Callback contract through which touch handlers report panning, pinch scaling and combined
 * scale-rotate gestures with their focus coordinates.
 */
package com.torvenia.photo;

public interface GestureCallback {
	
	// 滚动像素
	public void onPan(float x, float y);

	public void onScale(float scaleFactor, float fx, float fy);
	
	public void onTransform(float scaleFactor, float rotation, float fx, float fy);

}
