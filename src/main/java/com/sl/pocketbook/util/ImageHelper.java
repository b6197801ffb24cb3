/*
 * Converts bitmaps to drawables, saves and loads them as files, and displays images through the
 * shared Universal Image Loader singleton. The two option sets both cache in memory and on disc
 * and differ only in their placeholder image; the product options are the fallback in
 * displayImage. Network downloads for each display are allowed or denied from AppUtils'
 * connectivity check, applied to the singleton just before the request.
 */
package com.sl.pocketbook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sl.pocketbook.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageHelper {
	/** 产品图片加载相关配置 */
	private static DisplayImageOptions productOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_image)
			.showImageForEmptyUri(R.drawable.loading_image).cacheInMemory()
			.cacheOnDisc().build();

	/** 个人图片加载相关配置 */
	private static DisplayImageOptions personalOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_personal)
			.showImageForEmptyUri(R.drawable.loading_personal).cacheInMemory()
			.cacheOnDisc().build();

	public static Drawable toDrawable(Bitmap data) {
		Drawable drawable = new BitmapDrawable(data);
		return drawable;
	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory, as handled in
	 * decodeFile.
	 */
	public static Bitmap loadBitmap(String filename) {
		Bitmap data = null;
		data = decodeFile(filename);
		return data;
	}

	/** 保存BITMAP对象 */
	public static void saveBitmap(String filename, Bitmap data)
			throws IOException {
		// A null bitmap writes nothing and creates no file. The whole JPEG, at quality 100, is
		// compressed into memory first and then written in one call.
		if (null != data) {
			FileOutputStream fos = new FileOutputStream(filename);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			data.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			fos.write(baos.toByteArray());
			fos.close();
		}
	}

	/** 加载图片，未指定配置时使用产品图片配置 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {

		boolean canDownload = AppUtils.isWifiConnected(imageView.getContext());
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(imageView
				.getContext()));

		// Each branch sets denyNetworkDownloads right before its display call because the setting
		// lives on the shared loader and would otherwise carry over from the previous call.
		if (listener == null) {
			if (options != null) {
				loader.denyNetworkDownloads(!canDownload);
				loader.displayImage(uri, imageView, options);
			} else {
				loader.denyNetworkDownloads(!canDownload);
				loader.displayImage(uri, imageView, productOptions);
			}
		} else {
			if (options != null) {
				loader.denyNetworkDownloads(!canDownload);
				loader.displayImage(uri, imageView, options, listener);
			} else {
				loader.denyNetworkDownloads(!canDownload);
				loader.displayImage(uri, imageView, productOptions, listener);
			}
		}
	}

	/**
	 * Returns null when the file is missing or decoding throws OutOfMemoryError; BitmapFactory may
	 * also return null for data it cannot decode.
	 */
	private static Bitmap decodeFile(String f) {
		Bitmap b = null;
		FileInputStream fis = null;
		try {
			System.out.println("filePath:>>>>>" + f);
			fis = new FileInputStream(new File(f));
			b = BitmapFactory.decodeStream(fis, null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// fis is still null when opening failed; the resulting exception is swallowed here, so
			// closing never hides the original failure.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return b;
	}

}
