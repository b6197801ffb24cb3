/*
 * Callback for the image loader that stores a downloaded welcome image on external storage or, if
 * loading fails, clears the preference files linked to that image. The type given at construction
 * picks the target in both cases: 2 uses the top LoadingPictures folder and
 * "welcome_new_image_url", 0 uses "defaults" and "welcome_default_image_url", and any other value
 * uses "current" and "welcome_current_image_url". The started and cancelled events and onFinishDir
 * do nothing.
 */
package com.sl.pocketbook.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sl.pocketbook.util.ImageHelper;

import java.io.File;
import java.io.IOException;

final class WelcomeImageListener implements ImageLoadingListener {

	final PocketServices services;
	
	/**
	 * Fixed for the life of the listener. Any value other than 0 or 2 falls through to the
	 * "current" branches in both handlers.
	 */
	private final int IMAGE_TYPE;
	private final Context context;

	WelcomeImageListener(PocketServices services, Context context, int type) {
		this.services = services;
		this.context = context;
		this.IMAGE_TYPE = type;
	}

	public void onFinishDir(String imageUri, String resultMsg) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		String path = "";
		if (IMAGE_TYPE == 2) {
			// 新图片
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Pocket_book/LoadingPictures/";
		} else if (IMAGE_TYPE == 0) {

			// 默认图
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Pocket_book/LoadingPictures/defaults/";
		} else {
			// 当前图
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Pocket_book/LoadingPictures/current/";
		}
		File destDir = new File(path);
		// mkdirs also creates missing parent folders, so the first save works even when
		// Pocket_book does not exist yet.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// Every type writes to the same file name, so each folder holds only the most recent
		// image.
		File destFile = new File(path, "loading.png");	
		// 将Bitmap写入文件
		try {
			String borderPath = destFile.getPath();
			// The old file is removed before the write. If saveBitmap then throws an IOException,
			// the trace is printed and the folder is left without loading.png.
			if(destFile.exists()) destFile.delete();
			ImageHelper.saveBitmap(borderPath, loadedImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The "welcome_image_date" preferences are cleared on every failure, whatever the type,
		// before the type-specific URL file is cleared.
		SharedPreferences prefs = context.getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		if (IMAGE_TYPE == 2) {
			// 新图片
			prefs = context.getSharedPreferences("welcome_new_image_url", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.clear();
			editor.commit();
		} else if (IMAGE_TYPE == 0) {
			// 默认图
			prefs = context.getSharedPreferences("welcome_default_image_url", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.clear();
			editor.commit();
		} else {
			// 当前图
			prefs = context.getSharedPreferences("welcome_current_image_url", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
