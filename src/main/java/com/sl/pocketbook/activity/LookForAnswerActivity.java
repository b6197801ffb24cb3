/*
 * Shows a titled WebView page whose source depends on the "activity.action" extra, which names the
 * calling screen. From MainActivity, it asks the service for the answer list and loads the URL
 * parsed from the response. From PersonalCenterActivity, it loads the decoded "htmlurl" extra;
 * from MainIndutryActivity, it loads that extra as given. onCreate sets the title and commit
 * button for the caller and configures the WebView; onRequestStart begins the load.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;

public class LookForAnswerActivity extends BaseActivity implements View.OnClickListener {

	static final String logTag = LogTag.tagFor(LookForAnswerActivity.class);
	private Bundle extras;
	private String answerContent = "";
	private Button backButton;
	private Button commitButton;
	private Button homeButton = null;
	private TextView titleView;
	WebView webView = null;
	ProgressBar progressBar;
	String cacheDir;

	static String decodeUrl(String url) throws UnsupportedEncodingException {
		// Percent-decodes as UTF-8: "%2F" becomes "/" and '+' becomes a space.
		return URLDecoder.decode(url, "utf-8");
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public final void onRequestStart() {

		// With no extras, nothing loads. An action matching none of the three names also loads
		// nothing.
		if (extras != null) {
			if (extras.getString("activity.action").equals("com.sl.pocketbook.activity.MainActivity")) {
				try {
					pocketServices.fetchAnswerList(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue));
				} catch (Exception e) {
					// A failed request is shown to the user as a toast of the exception message.
					showToast(e.getMessage());
				}
			} else if (extras.getString("activity.action").equals(
					"com.sl.pocketbook.activity.PersonalCenterActivity")) {
				try {
					Log.d(logTag, "URL:" + URLDecoder.decode(extras.getString("htmlurl"), "utf-8"));
					loadUrl(URLDecoder.decode(extras.getString("htmlurl"), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (extras.getString("activity.action").equals(
					"com.sl.pocketbook.activity.MainIndutryActivity")) {
				// This extra is loaded as given, with no percent-decoding, unlike the
				// PersonalCenterActivity branch.
				loadUrl(extras.getString("htmlurl"));
			}
		}
	}

	@Override
	public final void onProgress(int status) {
	}

	@Override
	public final void onResponse(String responseText, int forwardingCode) throws UnsupportedEncodingException,
			JSONException {
		Log.d(logTag, "responseText:" + responseText);
		ResponseParser parser = new ResponseParser();
		// answerContent keeps the URL exactly as parsed, still encoded. A second parse is decoded
		// and loaded, so getAnswer returns the undecoded form.
		answerContent = parser.parseUrl(responseText);
		parser = new ResponseParser();
		String url = URLDecoder.decode(parser.parseUrl(responseText), "utf-8");
		loadUrl(url);
	}

	public final String getAnswer() {
		return this.answerContent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sell_class_room_webview_backbtn:
			finish();
			break;
		case R.id.sell_class_room_webview_commit:
			startActivity(new Intent(this, AnswerRecordActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_class_room_webview);
		cacheDir = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		extras = getIntent().getExtras();
		backButton = (Button) findViewById(R.id.sell_class_room_webview_backbtn);
		commitButton = (Button) findViewById(R.id.sell_class_room_webview_commit);
		homeButton = (Button) findViewById(R.id.sell_show_home);
		progressBar = (ProgressBar) findViewById(R.id.sell_class_room_webview_progress);
		webView = (WebView) findViewById(R.id.sell_class_room_webview);
		// The home button is hidden on every path through this screen.
		homeButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.sell_class_room_webview_texttitle);

		if (extras != null) {
			// Only the MainActivity caller gets the commit button's label and visibility set here.
			// Any caller other than the two named ones, PersonalCenterActivity included, gets the
			// answer-record title.
			if (extras.getString("activity.action").equals("com.sl.pocketbook.activity.MainActivity")) {
				titleView.setText("找答案");
				// The commit button this screen registers opens the answer records.
				commitButton.setText("答题记录");
				commitButton.setVisibility(View.VISIBLE);
			} else if (extras.getString("activity.action").equals(
					"com.sl.pocketbook.activity.MainIndutryActivity")) {
				titleView.setText("行业新闻");
			} else {
				titleView.setText("答题记录");
			}
		}

		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		// This is the same private "pocketbook" directory already stored in cacheDir. The WebView
		// app cache is kept there.
		String cachePath = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		WebSettings webSettings = webView.getSettings();
		// Online, pages are always fetched fresh. Offline, cached copies are used and the network
		// is tried only for what is not cached.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setAppCachePath(cachePath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setFocusableInTouchMode(true);
		webView.setWebChromeClient(new LookForAnswerChromeClient(this));
		webView.setWebViewClient(new LookForAnswerWebViewClient(this));
		// 设置下载监听器
		webView.setDownloadListener(new LookForAnswerDownloadListener(this, (byte) 0));
		webView.setOnClickListener(new LookForAnswerFocusClickListener(this));
		webView.setOnKeyListener(new LookForAnswerKeyListener(this));
	}
}
