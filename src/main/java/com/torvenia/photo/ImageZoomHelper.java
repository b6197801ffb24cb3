/*
 * Drives an ImageView's image matrix from touch gestures. baseMatrix fits the drawable to the
 * view, zoomMatrix holds the user's zoom and pan in view pixels, and drawMatrix is their product,
 * which the view draws. ScaleTouchHandler turns touches into onPan and onScale calls, and every
 * change goes through apply, which clamps the result. A size change refits and drops the zoom.
 */
package com.torvenia.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag for a loaded ImageView: the image is fitted to the view, then scaled between
 * one and three times its fitted size and moved within its edges.
 */
public final class ImageZoomHelper implements GestureCallback, View.OnTouchListener,
		View.OnLayoutChangeListener {

	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final TouchHandler touchHandler;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();

	public ImageZoomHelper(ImageView imageView) {
		this.imageView = imageView;
		touchHandler = new ScaleTouchHandler(imageView.getContext());
		touchHandler.setCallback(this);
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.addOnLayoutChangeListener(this);
		// If the view has not been laid out yet its width is 0, so baseMatrix stays identity until
		// onLayoutChange refits.
		fit();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			fit();
		}
	}

	/** Fits the drawable into the view, centred, and forgets any zoom. */
	private void fit() {
		Drawable drawable = imageView.getDrawable();
		baseMatrix.reset();
		zoomMatrix.reset();
		if (drawable != null && imageView.getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
			// For example, a 1000x500 drawable in a 500x800 view scales by 0.5 to 500x250 and sits
			// 275 px from the top.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	public float getScale() {
		float[] values = new float[9];
		// zoomMatrix only receives uniform scales and translations, so its x scale is the zoom
		// over the fitted size.
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && imageView.getParent() != null) {
			// a zoomed image keeps the drags; the pager only gets them at the fitted size
			imageView.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		return touchHandler.onTouchEvent(event);
	}

	@Override
	public void onPan(float x, float y) {
		zoomMatrix.postTranslate(x, y);
		apply();
	}

	@Override
	public void onScale(float scaleFactor, float fx, float fy) {
		float scale = getScale();
		// Clamps the total zoom, not the step: at 2.5 a factor of 1.5 gives 3, so the step applied
		// is 1.2 about the focus point.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		zoomMatrix.postScale(target / scale, target / scale, fx, fy);
		apply();
	}

	@Override
	public void onTransform(float scaleFactor, float rotation, float fx, float fy) {
		// The rotation argument is ignored.
		onScale(scaleFactor, fx, fy);
	}

	/** Keeps the image over the view where it is larger, centred where it is smaller. */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = shift(rect.left, rect.right, imageView.getWidth());
			float dy = shift(rect.top, rect.bottom, imageView.getHeight());
			// The correction goes into zoomMatrix too, so later pans and scales start from the
			// clamped position.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float shift(float start, float end, int size) {
		// A span no wider than the view is centred: 300 px spanning 100 to 400 in 500 gives
		// (500-300)/2-100 = 0. A wider span only closes a gap at its start or end, so a start of
		// 50 gives -50.
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
