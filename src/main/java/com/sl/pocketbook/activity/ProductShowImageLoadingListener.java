/*
 * Image loading callbacks for the product show screen. Only a completed load does anything: it
 * wraps the loaded view in an ImageZoomHelper.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.torvenia.photo.ImageZoomHelper;

/**
 * 图片加载监听器
 * 
 */
final class ProductShowImageLoadingListener implements ImageLoadingListener {
	final ProductShowActivity activity;

	ProductShowImageLoadingListener(final ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view is cast to ImageView, so it must be one. The new helper is not stored here.
		new ImageZoomHelper((ImageView) view);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	public final void onFinishDir(String filepath, String pathName) {

	}
}
