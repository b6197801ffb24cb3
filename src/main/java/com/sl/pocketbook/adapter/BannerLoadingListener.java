/*
 * Receives image-loading callbacks for banner rows. Failures are logged with a readable cause and
 * followed by a System.gc() request, and each completed load copies the bitmap's height and width
 * into the owning BannerAdapter.
 */
package com.sl.pocketbook.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sl.pocketbook.util.Logger;

final class BannerLoadingListener implements ImageLoadingListener {
	final BannerAdapter	adapter;

	BannerLoadingListener(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Start, cancel and onFinishDir callbacks deliberately do nothing.
	 */
	public final void onLoadingStarted(String imageUri, View view) {
	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Fail types other than the three listed leave message null, so the log line ends with
		// "null".
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "Input/Output error";
				break;
			case OUT_OF_MEMORY:
				message = "Out Of Memory error";
				break;
			case UNKNOWN:
				message = "Unknown error";
				break;
			default:
				break;
		}
		System.gc();
		Logger.debug("ViewFlowAdapter", "get image failed by " + message);
	}

	public final void onLoadingCancelled(String imageUri, View view) {
	}

	public final void onFinishDir(String imageUri, String targetUrl) {
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		adapter.height = loadedImage.getHeight();
		adapter.width = loadedImage.getWidth();
	}
}
