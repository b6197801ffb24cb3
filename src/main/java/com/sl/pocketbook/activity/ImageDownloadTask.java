/*
 * Runnable that hands one image download to the welcome activity's pocketServices, with the stored
 * text and index. The load runs on whatever thread executes it.
 */
package com.sl.pocketbook.activity;

final class ImageDownloadTask implements Runnable {

	private final WelcomeActivity activity;

	private final int index;

	private final String text;

	ImageDownloadTask(WelcomeActivity activity, String text, int index) {
		this.activity = activity;
		this.text = text;
		this.index = index;
	}

	@Override
	public void run() {
		// 图片下载
		activity.pocketServices.loadImage(activity, text, index);
	}
}
