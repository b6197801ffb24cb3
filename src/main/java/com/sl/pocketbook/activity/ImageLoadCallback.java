/*
 * Image-loading listener for the photo pager. When a bitmap finishes loading into its view, it
 * attaches an ImageZoomHelper to that view; start, cancel and failure events do nothing.
 */
package com.sl.pocketbook.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.torvenia.photo.ImageZoomHelper;

final class ImageLoadCallback implements ImageLoadingListener {

	/**
	 * 图片滑动
	 */
	private final ViewPagerActivity activity;

	ImageLoadCallback(ViewPagerActivity activity) {
		this.activity = activity;
	}

	public void onFinishDir(String imageUri, String dir) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// 不使用
	}

	@Override
	public void onLoadingComplete(String filePath, View view, Bitmap getBitmap) {
		// The view must be an ImageView, or the cast throws. No reference to the helper is kept
		// here.
		new ImageZoomHelper((ImageView) view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
