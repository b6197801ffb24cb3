/*
 * Opens a fixed store page in a WebView with JavaScript on, a private app cache and a loading
 * dialog shown over it. The key listener, chrome client and web view client each receive the
 * activity, and dismissLoadingDialog is the static helper that closes the dialog and drops the
 * field. Cache mode is chosen once in onCreate from network availability, and the home button
 * finishes the screen.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sl.pocketbook.R;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 应用推荐界面
 */
public class AppRecommendActivity extends BaseActivity implements OnClickListener{
	static final String logTag = LogTag.tagFor(AppRecommendActivity.class);
	
	Dialog loadingDialog;
	WebView webView;
	
	String cachePath;
	
	/** 解码URL */
	static String decodeUrl(String url) throws UnsupportedEncodingException {
		// URLDecoder turns %XX escapes into bytes read as UTF-8 and '+' into a space, so "a%20b+c"
		// becomes "a b c".
		return URLDecoder.decode(url, "utf-8");
	}
	
	/** 关闭加载对话框 */
	static void dismissLoadingDialog(AppRecommendActivity activity) {
		// The field is cleared only after a showing dialog is dismissed; a dialog that exists but
		// is hidden keeps its reference.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		System.gc();
	}
	
	static String getStoreUrl() {
		return "http://mstore.wo.com.cn";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommend_layout);
		
		//获取WebView缓存路径
    	cachePath = getDir("pocketbook",Context.MODE_PRIVATE).getAbsolutePath();
		
		loadingDialog = new Dialog(this, R.style.notitle_dialog);
    	loadingDialog.setContentView(R.layout.net_loading);
    	// Touches outside the dialog do not close it, which leaves the key listener to decide what
    	// the back key does.
    	loadingDialog.setCanceledOnTouchOutside(false);
    	loadingDialog.setOnKeyListener(new AppRecommendKeyListener(this));
    	loadingDialog.show();
    	
    	
    	webView = (WebView)findViewById(R.id.app_recommend_webview_layout);
    	findViewById(R.id.sell_show_home).setOnClickListener(this);
    	
		//设置缓存路径
		String cacheDir = getDir("pocketbook",Context.MODE_PRIVATE).getAbsolutePath();
		
		WebSettings settings = webView.getSettings();
		
		webView.setFocusable(true);
    	webView.requestFocus();
    	settings.setDefaultTextEncodingName("UTF-8");
    	    	
    	webView.setFocusableInTouchMode(true);
    	
    	//设置缓存
		settings.setAppCachePath(cacheDir);
		
		//启用Application缓存
		settings.setAppCacheEnabled(true);		
		
		// Online, LOAD_NO_CACHE always goes to the network; offline, LOAD_CACHE_ELSE_NETWORK
		// serves any cached copy, even an expired one, before trying the network.
		if (NetworkUtil.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
    	
    	
    	
    	//启用支持javascript
    	settings.setJavaScriptEnabled(true);
    	
    	
    	webView.setWebChromeClient(new AppRecommendChromeClient(this));
    	
    	webView.setWebViewClient(new AppRecommendWebViewClient(this));

        webView.setOnClickListener(new FocusOnClickListener(this));
        
        try {
        	
        	Log.d(logTag, "URL:" + URLDecoder.decode("http://mstore.wo.com.cn", "utf-8"));
        	
        	String url = URLDecoder.decode("http://mstore.wo.com.cn", "utf-8");
        	webView.loadUrl(url);

		} catch (Exception e) {
			// Any failure from decoding or loadUrl ends here as a toast showing the exception
			// message.
			showToast(e.getMessage());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sell_show_home:
			AppRecommendActivity.this.finish();
			break;
		}

	}	
	
	@Override
	public final void onRequestStart() {
		
	}

}
