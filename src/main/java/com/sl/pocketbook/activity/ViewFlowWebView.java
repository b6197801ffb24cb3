/*
 * Displays a web page whose address arrives URL-encoded in the htmlurl intent extra, with a title
 * bar, a progress bar and a home button. onCreate sets the title from the activity.action and
 * title extras, configures zoom, caching and JavaScript, attaches progress, page and click
 * listeners, then decodes and loads the address. The on-screen back button first walks the page's
 * history, while the hardware back key closes at once and returns a result for one caller.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.web.BrowserChromeClient;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewFlowWebView extends  BaseActivity implements View.OnClickListener {
	static String decodeUrl(String url) throws UnsupportedEncodingException {
		return URLDecoder.decode(url, "utf-8");
	}
	final String getActivityAction() {
		return getIntent().getStringExtra("activity.action");
	}
	@Override
	public final void onResponse(String responseText, int responseCode) {
		
	}
	@Override
	public final void onRequestStart() {
	}   
	
	@Override
	public final void onProgress(int code) {
		
	}
	final String getHtmlUrl() {
		// Throws a NullPointerException when the intent has no extras; onCreate calls it inside a
		// try, so that case surfaces as a toast.
		return getIntent().getExtras().getString("htmlurl");
	}

	
	ProgressBar progressBar;
	WebView webView;
	private Button backButton;
	TextView titleText;
	private Button homeButton = null;
	String cachePath;
	private String title;
	private Bundle extras;
	static final String TAG = LogTag.tagFor(ViewFlowWebView.class); 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sell_class_room_webview_backbtn:
				// The on-screen back button steps back through the page history before it ever
				// closes the activity.
				if(webView.canGoBack()){
					webView.goBack();
					return;
				}
				AppNavigator.getInstance().finishActivity(this);
				finish();
				break;
			case R.id.sell_show_home:
				// Home unwinds the navigator down to MainActivity and also closes this activity.
				AppNavigator.getInstance().finishUntil(MainActivity.class.getName());
				finish();
				break;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_class_room_webview);
		cachePath = this.getDir("pocketbook", Context.MODE_PRIVATE)
		.getAbsolutePath();
		extras = getIntent().getExtras();
		if(extras != null){
			title = extras.getString("title");
		}
		try {
			webView = (WebView) findViewById(R.id.sell_class_room_webview);
			backButton = (Button) findViewById(R.id.sell_class_room_webview_backbtn);
			progressBar = (ProgressBar) findViewById(R.id.sell_class_room_webview_progress);
			homeButton = (Button) findViewById(R.id.sell_show_home);
			homeButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			titleText = (TextView) findViewById(R.id.sell_class_room_webview_texttitle);
			// When activity.action is present, the title extra is ignored: the bar shows the
			// loading text only for the ViewFlowAdapter caller and is otherwise left untouched.
			if(getActivityAction() != null){
				if(getActivityAction().equals("com.sl.pocketbook.activity.ViewFlowAdapter")){
					titleText.setText("加载中...");
				}
			}else if(title != null
					&& !title.equals("")){
				titleText.setText(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		String cachePath = this.getDir("pocketbook", Context.MODE_PRIVATE)
		.getAbsolutePath();
		WebSettings webSettings = webView.getSettings();
		webView.setFocusable(true);
		webView.requestFocus();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setFocusableInTouchMode(true);
		// Pages are cached in the app-private pocketbook directory. With a network, every load
		// bypasses that cache; offline, a cached copy is used when one exists, and the network is
		// tried otherwise.
		webSettings.setAppCachePath(cachePath);
		webSettings.setAppCacheEnabled(true);
		if (NetworkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 有网络时不用缓存
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 当无网络是加载缓存
		}
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new BrowserChromeClient(new WebProgressListener(this)));
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setOnClickListener(new WebViewClickListener(this));
		
		try {
			Log.d(TAG, "URL:"+ URLDecoder.decode(getHtmlUrl(), "utf-8"));
			// The extra is decoded once as UTF-8, so %2F becomes /. A malformed escape throws, and
			// its message is shown in the toast together with the failure text.
			String url = URLDecoder.decode(getHtmlUrl(), "utf-8");
			webView.loadUrl(url);
		} catch (Exception e1) {
			this.showToast(e1.getMessage()+"url加载失败");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the on-screen back button, the back key skips page history and always closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(getActivityAction() != null
					&& getActivityAction().equals("com.sl.pocketbook.activity.NotifyCenterAcrivity")){
				// For the notification-center caller, result code 101 carries back the position
				// extra, which is 0 if it was never supplied; extras is non-null here because the
				// action itself was read from the extras.
				Intent it = new Intent();
				it.putExtra("position",  extras.getInt("position"));
				setResult(101, it);
			}
			AppNavigator.getInstance().finishActivity(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
