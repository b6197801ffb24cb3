/*
 * Shows a web page whose URL-encoded address arrives in the htmlurl extra. The page runs in a
 * WebView with JavaScript, zoom, a wide viewport and an app cache in the private pocketbook
 * directory. onCreate configures the view and then posts a LoadDetailTask to a handler, so the
 * work runs after setup is done. Page scripts can reach the object exposed as mygoback. The
 * request callbacks stay empty because this screen sends no service request.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sl.pocketbook.R;
import com.torvenia.common.LogTag;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProductContractTableActivity extends BaseActivity implements View.OnClickListener {
    static final String logTag = LogTag.tagFor(ProductContractTableActivity.class);
	
	WebView webView;
	RelativeLayout dialogLayout;

	// 加载 Intent 传入的 htmlurl 页面
	static void loadHtmlUrl(ProductContractTableActivity activity) throws UnsupportedEncodingException {
		// Decodes the htmlurl extra as UTF-8 before loading; for example, a%2Fb becomes a/b. A
		// missing extras bundle or htmlurl value throws.
		Log.d(logTag, activity.getIntent().getExtras().getString("htmlurl"));
		activity.webView.loadUrl(URLDecoder.decode(activity.getIntent().getExtras().getString("htmlurl"), "utf-8"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contractmachinetable_detail);
		webView = (WebView)this.findViewById(R.id.contractmachinetable_webview);
		dialogLayout = (RelativeLayout)this.findViewById(R.id.contractmachinetable_dialog_layout);
		this.findViewById(R.id.product_detail_backbtn).setOnClickListener(this);
		
		// A private app directory, used as the WebView app-cache location.
		String cacheDirPath = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		WebSettings webSettings = webView.getSettings(); //对WebView进行配置
        webView.setFocusable(true); //设置支持同时支持触屏与键盘操作，以使弹出键盘（特殊种类的软键盘）
        webView.requestFocus();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setFocusableInTouchMode(true);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);//允许执行javascript脚本
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// The wide viewport and overview mode fit the page width to the screen when it loads.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Exposes GoBackJsInterface to page scripts under the name mygoback.
		webView.addJavascriptInterface(new GoBackJsInterface(this), "mygoback");       
		webView.setWebChromeClient(new ProductContractChromeClient(this));
		webView.setWebViewClient(new ProductContractWebViewClient(this));
		// The Handler is bound to the main looper, since onCreate runs there, so the posted task
		// runs only after onCreate returns.
		Handler handler = new Handler();
		handler.post(new LoadDetailTask(this));   //加载网页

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
