/*
 * Runs the launch splash. It records the device id, shows a splash image and, when online,
 * requests start-up data. In onResponse, that reply decides which splash images to download, saves
 * their display dates, sets the about-page address and banner list, and then opens MainActivity.
 * Image URLs are remembered in separate SharedPreferences files, so each image is downloaded only
 * when its address changes. The static helpers choose between the current and default splash
 * directories by date, copy an image into the current directory, and load a splash drawable with a
 * bundled fallback.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.prefs.HistoryStore;
import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{
	private static final String TAG = LogTag.tagFor(WelcomeActivity.class);
	ImageView splashImage;

	/**
	 * Falls back to the bundled logosplash drawable when the file is null, missing, or cannot be
	 * decoded.
	 */
	static Drawable loadSplashDrawable(WelcomeActivity activity, File file) {
		Bitmap bitmap = null;
		if (file != null && file.exists()) {
			bitmap = ImageHelper.loadBitmap(file.getPath());
		}
		return bitmap != null ? ImageHelper.toDrawable(bitmap)
				: activity.getResources().getDrawable(R.drawable.logosplash);
	}

	// 当前时间在起止日期之间时用 current 目录，否则用 defaults 目录
	static String getImageDirectory(SimpleDateFormat format, Date now, String startDate, String endDate) throws ParseException {
		String directory;
		// Both dates must be nonempty; they are parsed with the caller's format, and a parse
		// failure propagates as ParseException. The comparisons are strict, so a moment exactly
		// equal to the start or end selects defaults.
		if (!startDate.equals("") && !endDate.equals("")) {
			Date start = format.parse(startDate);
			Date end = format.parse(endDate);
			directory = start.before(now) && end.after(now)
					? Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pocket_book/LoadingPictures/current/"
					: Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pocket_book/LoadingPictures/defaults/";
		} else {
			directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pocket_book/LoadingPictures/defaults/";
		}
		return directory;
	}

	static void copyToCurrentDirectory(String directory, String fileName) {
		try {
			File source = new File(directory, fileName);
			String currentDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Pocket_book/LoadingPictures/current/";
			// The source is decoded and re-encoded through ImageHelper rather than copied byte for
			// byte. If decoding yields null, nothing is written and any older target stays.
			Bitmap bitmap = ImageHelper.loadBitmap(source.getPath());
			if (bitmap != null) {
				File dir = new File(currentDirectory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File target = new File(currentDirectory, fileName);
				if (target.exists()) {
					target.delete();
				}
				ImageHelper.saveBitmap(target.getPath(), bitmap);
			}
			// The bitmap is recycled after saving because nothing uses it afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_splash_view);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		try {
			// Any failure reading the device id, such as a missing permission, is caught so the
			// splash still shows.
			prefs.edit().putString("DEVICE_ID", tm.getDeviceId()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		splashImage = (ImageView) findViewById(R.id.logo_splash_content_image);
		// Offline, no start-up request is made here and the bundled splash is shown.
		if(NetworkUtil.isNetworkAvailable(this)){
			new LaunchImageTask(this).execute(this);
		}else{
			splashImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.logosplash));
		}
	}
	
	@Override
	public final void onProgress(int code) {
		
	}
	
	@Override
	public final void onResponse(String responseText, int requestCode) throws JSONException {
		Logger.debug(TAG, "responseText:" + responseText);
		switch ( requestCode ) {
			case 1:
				JSONObject jsonObject = new JSONObject(responseText);
				final int state = jsonObject.getInt("state");
				if( state == 200 ){
					// Each of the three image fields follows the same pattern: complete the
					// address, compare it with the saved one, and only when it differs save it and
					// start a download. The download type is 0 for default, 2 for next and 1 for
					// current.
					if ( !jsonObject.isNull("defaultstartimg") ) {
						final String defaultImage = jsonObject.getString("defaultstartimg");
						final String defaultUrl = getSharedPreferences("welcome_default_image_url", MODE_PRIVATE).getString("defaulturl",  "" );
						final String url = AppUtils.completeUrl(defaultImage);
						if(!defaultUrl.equals(url)){
							SharedPreferences prefs = getSharedPreferences("welcome_default_image_url", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("defaulturl", url);
							editor.commit();
							downloadImage(url, 0);
						}
					}
					if ( !jsonObject.isNull("nextstartimg") ) {
						final String nextImage = jsonObject.getString("nextstartimg");
						final String nextUrl = getSharedPreferences("welcome_new_image_url", MODE_PRIVATE).getString("newurl",  "" );
						final String url = AppUtils.completeUrl(nextImage);
						if(!nextUrl.equals(url)){
							SharedPreferences prefs = getSharedPreferences("welcome_new_image_url", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("newurl", url);
							editor.commit();
							downloadImage(url, 2);
						}
					}
					// Next-image dates go to the welcome_image_date preferences, while
					// current-image dates go through HistoryStore.
					if( !jsonObject.isNull("nextimgstartdate") ) {
						final String nextImageStartDate = jsonObject.getString("nextimgstartdate");
						SharedPreferences prefs = getSharedPreferences("welcome_image_date", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("nextImageStartDate", nextImageStartDate);
						editor.commit();
					}
					if( !jsonObject.isNull("nextimgenddate") ) {
						final String nextImageEndDate = jsonObject.getString("nextimgenddate");
						SharedPreferences prefs = getSharedPreferences("welcome_image_date", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("nextImageEndDate", nextImageEndDate);
						editor.commit();
					}
					if( !jsonObject.isNull("curstartimg") ) {
						final String currentImage = jsonObject.getString("curstartimg");
						final String url = AppUtils.completeUrl(currentImage);
						final String currentUrl = getSharedPreferences("welcome_current_image_url", MODE_PRIVATE).getString("currenturl",  "" );
						if(!currentUrl.equals(url)){
							SharedPreferences prefs = getSharedPreferences("welcome_current_image_url", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("currenturl", url);
							editor.commit();
							
							downloadImage(url, 1);
						}
					}
					if( !jsonObject.isNull("curimgstartdate") ) {
						final String curImageStartDate = jsonObject.getString("curimgstartdate");
						HistoryStore.setWelcomeStartDate(this, curImageStartDate);
					}
					if( !jsonObject.isNull("curimgenddate") ) {
						final String curImageEndDate = jsonObject.getString("curimgenddate");
						HistoryStore.setWelcomeEndDate(this, curImageEndDate);
					}
					Intent intent = new Intent(this, com.sl.pocketbook.activity.MainActivity.class);
					
					if( !jsonObject.isNull( "aboutus" ) ){
						// This sets the address that the settings screen opens for its about page.
						AppDefaults.defaultName = jsonObject.getString("aboutus");
					}
					final ResponseParser parser = new ResponseParser();
					// Banners are parsed from the full response text into AppConfig.cacheFiles
					// before MainActivity starts.
					AppConfig.cacheFiles = parser.parseBanners(responseText);
					startActivity(intent);
					finish();
				}else{
					// A non-200 state still moves on to MainActivity, after a toast when msg is
					// nonempty; a missing msg field throws JSONException out of this method
					// instead.
					if( !jsonObject.getString("msg").equals(""))
						showToast(jsonObject.getString("msg"));
					startActivity(new Intent(this, com.sl.pocketbook.activity.MainActivity.class));
					finish();
				}
				break;
		}
		// The raw response is cached under ResourceKeys.welcomeName after the switch, for any
		// request code and any state, but not when parsing threw earlier.
		PrefsCache prefsCache = new PrefsCache(this, "welcome_preferences");
		prefsCache.getPreferences().edit().putString(ResourceKeys.welcomeName,  responseText).commit();
	}
	
	@Override
	final public void onRequestStart() {
		// Without a network, the handler receives message 1 instead of a request being sent.
		final boolean available = NetworkUtil.isNetworkAvailable(this);
		if(available){
			pocketServices.fetchStartImage(this, this);
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	
	private Handler handler = new WelcomeHandler(this);


	private void downloadImage(final String url, final int type) {
		// Each download gets its own thread, so one response can start up to three at once.
		new Thread(new ImageDownloadTask(this, url, type)).start();
	}
	
}
