/*
 * Shared lifecycle for the app's screens, layered on Activity and DataCallback. onCreate sets
 * prefs before binding the service, so prefs is ready by the time onRequestStart runs, and
 * onDestroy unbinds the same connection object. It also offers image loading through shared
 * display options, two kinds of toast, a login check against prefs, a back key that hands closing
 * to AppNavigator, and statistics calls on pause and resume.
 */
package com.sl.pocketbook.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.pocketbook.R;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.torvenia.callback.DataCallback;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Base for the screens. It registers with AppNavigator on create and removes itself on destroy or
 * back, binds PocketServices, and opens the shared prefs. Subclasses must implement onRequestStart,
 * which runs once pocketServices is bound; replies reach onResponse and failure codes onProgress
 * (DataCallback's handleResponse and onResult hand them on), both no-ops by default.
 */
public abstract class BaseActivity extends Activity implements DataCallback {
	private static final String tag = LogTag.tagFor(BaseActivity.class);
	
	/**
	 * 共享配置
	 */
	public SharedPreferences prefs = null;
	/**
	 * 显示提示
	 */
	protected Toast toast;
	/**
	 * Starts null, so subclasses use it from onRequestStart onward and not from their own
	 * onCreate.
	 */
	protected PocketServices pocketServices;
	/**
	 * 绑定服务
	 */
	private ServiceConnection connection = new BaseServiceConnection(this);
	
	/**
	 * Null until initDisplayOptions runs; loadIcon passes it on as it is.
	 */
	public DisplayImageOptions defOptions;

	public abstract void onRequestStart();

	/**
	 * 请求失败时的结果码回调
	 */
	public void onProgress(int code) {

	}

	/**
	 * 数据结果回调
	 */
	public void onResponse(String responseText, int requestCode)
			throws UnsupportedEncodingException, JSONException {

	}

	@Override
	public void onResult(int response) {
		onProgress(response);
	}
	/**
	 * 数据结果回调函数
	 */
	@Override
	public void handleResponse(String responseText, int length)
			throws UnsupportedEncodingException, JSONException {
		// The second argument, named length here, is handed on as requestCode.
		onResponse(responseText, length);
	}
	
	public void loadIcon(String icon, ImageView image) {
		Log.d(tag, "iconURL:" + AppUtils.completeUrl(icon));
		ImageHelper.displayImage(AppUtils.completeUrl(icon), image,
				defOptions, null);
	}
	
	/**
	 * 初始化图片显示选项
	 * @param icon
	 */
	public final void initDisplayOptions(int icon) {
		// The stub and the empty-address image are the same drawable; RGB_565 stores two bytes per
		// pixel against four for ARGB_8888, with no alpha.
		defOptions = new DisplayImageOptions.Builder()
		.showStubImage(icon)
		.showImageForEmptyUri(icon)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/** 显示toast. */
	public void showToast(String text) {
		// This toast is not kept in the toast field, so cancelToast does not reach it.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** 自定义toast. */
	@SuppressLint("ShowToast")
	public final void showCustomToast() {
		// Kept in the field so cancelToast can hide it early; each call replaces the previous
		// reference.
		toast = Toast.makeText(this, R.string.toast_message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_layout, null);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * 取消自定义toast显示
	 */
	public final void cancelToast() {
		if(toast != null){
			toast.cancel();
		}
	}

	/** 是否登录 */
	public boolean isLoggedIn() {
		String userCodeKey = prefs.getString("usercodekey",
				AppDefaults.defaultValue);
		// prefs is set in onCreate, so calling this earlier throws. A missing key falls back to
		// AppDefaults.defaultValue and is judged by the same non-empty test.
		if (!userCodeKey.equals("")) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.getInstance().push(this);
		// 百度统计
		StatService.a(this, SendStrategyEnum.APP_START);
		
		prefs = getSharedPreferences("client_preferences",
				MODE_PRIVATE);
		
		// 绑定服务
		Intent serviceIntent = new Intent(this, PocketServices.class);
		// bindService returns at once; the connection callback comes later on the main thread,
		// after the subclass onCreate has finished.
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		AppNavigator.getInstance().finishActivity(this);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(tag, "onKeyDown:" + keyCode);
			// Returning true consumes the back key, so Activity's own back handling never runs and
			// closing is left to finishActivity.
			AppNavigator.getInstance().finishActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

}
