/*
 * Loads the splash background off the UI thread. doInBackground reads four saved date strings from
 * the welcome_image_date preferences, picks an image directory and decodes loading.png through
 * WelcomeActivity helpers. onPostExecute then puts that drawable, or the bundled logo, on the
 * splash image. When the saved "next" window contains the current time, that image is promoted:
 * its dates are saved as current and it is copied into place.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;

import com.sl.pocketbook.R;
import com.sl.pocketbook.prefs.HistoryStore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动图异步加载
 * 
 */
final class LaunchImageTask extends AsyncTask {

	private final WelcomeActivity activity;

	LaunchImageTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 加载封面图片
	 */
	private Drawable loadBackgroundDrawable(Context... params) {

		// Saved dates must match this pattern. Any other non-empty text throws ParseException,
		// which skips to the catch and leaves the result null, so the logo is shown.
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowDate = new Date();
		File imageFile;
		String imageDir;

		// Each of the four values defaults to an empty string when absent, and params[0] must be a
		// Context.
		String saveNextStartDate = params[0].getSharedPreferences(
				"welcome_image_date", 0).getString("nextImageStartDate", "");

		String saveNextEndDate = params[0].getSharedPreferences(
				"welcome_image_date", 0).getString("nextImageEndDate", "");

		String saveStartDate = params[0].getSharedPreferences(
				"welcome_image_date", 0).getString("currentImageStartDate", "");

		String saveEndDate = params[0].getSharedPreferences(
				"welcome_image_date", 0).getString("currentImageEndDate", "");

		Drawable backgroundDrawable = null;
		try {
			// Both "next" dates must be present; otherwise the directory is resolved from the
			// current dates alone.
			if (!saveNextStartDate.equals("") && !saveNextEndDate.equals("")) {
				Date nextStartDate = sdFormat.parse(saveNextStartDate);
				Date nextEndDate = sdFormat.parse(saveNextEndDate);
				// Both bounds are strict, so a current time equal to the start or end counts as
				// outside the next window.
				if (nextStartDate.before(nowDate) && nextEndDate.after(nowDate)) {
					// 需要使用下一个图片
					imageDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/Pocket_book/LoadingPictures"
							+ "/";
					// 保存当前图片的起止日期
					HistoryStore.setWelcomeStartDate(params[0],
							saveNextStartDate);
					HistoryStore.setWelcomeEndDate(params[0], saveNextEndDate);
					// 加载图片
					WelcomeActivity.copyToCurrentDirectory(imageDir, "loading.png");
				} else {
					// Outside the next window, getImageDirectory chooses the directory from the
					// current start and end dates.
					imageDir = WelcomeActivity.getImageDirectory(sdFormat,
							nowDate, saveStartDate, saveEndDate);
				}
			} else {
				imageDir = WelcomeActivity.getImageDirectory(sdFormat, nowDate,
						saveStartDate, saveEndDate);
			}

			imageFile = new File(imageDir, "loading.png");
			// When the chosen directory has no loading.png, the defaults directory is used.
			// loadSplashDrawable gets that path even if the default file is missing too.
			if (!imageFile.exists()) {
				imageDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Pocket_book/LoadingPictures/defaults/";
				imageFile = new File(imageDir, "loading.png");
				backgroundDrawable = WelcomeActivity.loadSplashDrawable(activity,
						imageFile);
			} else {
				backgroundDrawable = WelcomeActivity.loadSplashDrawable(activity,
						imageFile);
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Null when a date failed to parse or when the loader returned null.
		return backgroundDrawable;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be called with a Context as its first argument, or this cast fails.
		return loadBackgroundDrawable((Context) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		Drawable backgroundDrawable = (Drawable) result;
		// A null result falls back to the logosplash resource, so both branches give the splash
		// view a background.
		if (backgroundDrawable != null) {
			activity.splashImage.setBackgroundDrawable(backgroundDrawable);
		} else {
			activity.splashImage.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.logosplash));
		}
		super.onPostExecute(backgroundDrawable);
	}

}
