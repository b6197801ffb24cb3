/*
 * Shows a product detail web page whose URL-encoded address arrives in the htmlurl extra. onCreate
 * enables JavaScript and an app cache in the private pocketbook directory, and picks the cache
 * mode from network availability. It then posts a LoadProductUrlTask to a handler, so the work
 * runs after setup. The request callbacks stay empty because this screen sends no service request.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sl.pocketbook.R;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    static final String logTag = LogTag.tagFor(ProductDetailActivity.class);
	
    private Button backButton;
	WebView webView;
	ProgressBar progressBar;

	// 加载 Intent 传入的 htmlurl 页面
	static void loadHtmlUrl(ProductDetailActivity activity) throws UnsupportedEncodingException {
		Log.d(logTag, activity.getIntent().getExtras().getString("htmlurl"));
		// Decodes the extra as UTF-8 before loading; for example, a%2Fb becomes a/b. A missing
		// extras bundle or htmlurl value throws.
		activity.webView.loadUrl(URLDecoder.decode(activity.getIntent().getExtras().getString("htmlurl"), "utf-8"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
        backButton = (Button) this.findViewById(R.id.product_detail_backbtn);
		webView = (WebView) findViewById(R.id.product_detail_webview);
		
        progressBar = (ProgressBar) this.findViewById(R.id.product_detail_title_progress);
        backButton.setOnClickListener(this);
		
		String cacheDirPath = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		WebSettings webSettings = webView.getSettings(); //对WebView进行配置
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);//允许执行javascript脚本
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		// Online loads bypass the cache, and offline loads fall back to cached pages.
		if(NetworkUtil.isNetworkAvailable(this)){
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.setWebChromeClient(new ProductChromeClient(this));
		webView.setWebViewClient(new ProductWebViewClient(this));
		// The Handler uses the main looper because onCreate runs on it, so the task runs once
		// onCreate has returned.
		Handler handler = new Handler();
		handler.post(new LoadProductUrlTask(this));   //加载网页

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_detail_backbtn:
			finish();
			break;
        default:
		break;
		}		
		
	}

	@Override
	public final void onRequestStart() {
		
	}

	@Override
	public final void onProgress(int percent) {
		
	}

	@Override
	public final void onResponse(String responseText, int requestFlag) {
		
	}
}
