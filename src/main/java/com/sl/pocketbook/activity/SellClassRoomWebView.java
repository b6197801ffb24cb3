/*
 * Shows a detail page in a WebView and, for sales-hall items, lets a logged-in user collect it.
 * The "activity.action" extra sets the title and whether the collect button appears; "htmlurl" is
 * URL-decoded and loaded, with the cache mode chosen by network availability. A collect reply
 * arrives in onResponse with id 14, and on state 200 the button is marked as collected and a
 * broadcast tells the second-level list. The back button and back key leave through AppNavigator,
 * returning a position to the caller when the action is the notify-center one.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.web.BrowserChromeClient;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售大讲堂
 * 
 * 销售大讲堂详细页
 */
public class SellClassRoomWebView extends BaseActivity implements OnClickListener

{
	static final String TAG = LogTag.tagFor(SellClassRoomWebView.class);

	String cacheDir;

	WebView webView;

	private String title;

	private Button backButton;

	private Button collectButton;// 收藏按钮

	ProgressBar progressBar;

	TextView titleView;

	private Button homeButton = null;

	private Bundle extras;

	final String getAction()
	{
		return getIntent().getStringExtra("activity.action");
	}

	/**
	 * Decodes percent-encoding as UTF-8, e.g. "a%20b+c" becomes "a b c".
	 */
	static String decodeUrl(String url) throws UnsupportedEncodingException
	{
		return URLDecoder.decode(url, "utf-8");
	}

	final String getHtmlUrl()
	{
		// Throws NullPointerException if the intent has no extras.
		return getIntent().getExtras().getString("htmlurl");
	}

	@Override
	public final void onRequestStart()
	{

	}

	@Override
	public final void onProgress(int code)
	{

	}

	@Override
	public final void onResponse(String responseText, int id) throws JSONException
	{
		Logger.debug(TAG, "dis" + responseText);
		// Only reply id 14 is handled; any other id is only logged.
		if (id == 14)
		{
			JSONObject jsonObject = new JSONObject(responseText);
			int state = jsonObject.getInt("state");
			// Any state other than 200 leaves the button as it was and shows the server's "msg"
			// when present.
			if (state == 200)
			{
				collectButton.setBackgroundResource(R.color.transparent);
				collectButton.setText("已收藏");
				collectButton.setClickable(false);
				// No extras are attached, so listeners for this action only learn that a collect
				// happened.
				Intent intent = new Intent("actionsellclassroomreceiver");
				sendBroadcast(intent);
			} else
			{
				if (!jsonObject.isNull("msg"))
				{
					showToast(jsonObject.getString("msg"));
				}
			}
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.sell_class_room_webview_backbtn:// 返回 跳转到原页面

			{
				// Result code 101 carries back the "position" extra the caller supplied; other
				// callers get no result set here.
				if (getAction() != null && getAction().equals("com.sl.pocketbook.activity.NotifyCenterAcrivity"))
				{
					Intent intent = new Intent();
					int position = extras.getInt("position");
					intent.putExtra("position", position);
					setResult(101, intent);
				}
				AppNavigator.getInstance().finishActivity(this);
				finish();
				break;

			}
			case R.id.sell_show_home:// 回到首页
			{

				AppNavigator.getInstance().finishUntil("com.sl.pocketbook.activity.MainActivity");
				finish();
				break;

			}

			case R.id.sell_class_room_webview_commit:// 收藏
				// An empty stored user code counts as not logged in. Otherwise the collect call
				// sends the item id from the extras with the fixed arguments 2 and 1.
				if (!prefs.getString("usercodekey", AppDefaults.defaultValue).equals(""))
				{
					pocketServices.dealCollection(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue), extras.getInt("id"), 2, 1);
				} else
				{
					showToast("您未登录，不能收藏");
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_class_room_webview);

		cacheDir = getDir("pocketbook", MODE_PRIVATE).getAbsolutePath();

		extras = getIntent().getExtras();

		if (extras != null)
		{
			title = extras.getString("title");

		}

		try
		{
			webView = (WebView) findViewById(R.id.sell_class_room_webview);

			backButton = (Button) findViewById(R.id.sell_class_room_webview_backbtn);
			collectButton = (Button) findViewById(R.id.sell_class_room_webview_commit);
			progressBar = (ProgressBar) findViewById(R.id.sell_class_room_webview_progress);
			homeButton = (Button) findViewById(R.id.sell_show_home);
			homeButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			collectButton.setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.sell_class_room_webview_texttitle);
			// A known action picks a fixed title, and an unknown action leaves the layout's title.
			// The "title" extra is used only when there is no action at all.
			if (getAction() != null)
			{
				if (getAction().equals("com.sl.pocketbook.activity.ViewFlowAdapter"))
				{
					titleView.setText("加载中...");
				} else if (getAction().equals("com.sl.pocketbook.activity.SellClassRoomSecondActivity"))
				{
					// Only this caller makes the collect button visible.
					collectButton.setVisibility(View.VISIBLE);
					titleView.setText("销售大讲堂详情");
				} else if (getAction().equals("com.sl.pocketbook.activity.MyCollectActivity"))
				{
					titleView.setText("销售大讲堂详情");
				} else if (getAction().equals("com.sl.pocketbook.activity.CommonQuestionFragment"))
				{
					titleView.setText("常见问题详情");
				} else if (getAction().equals("com.sl.pocketbook.activity.MyQuestionFragment"))
				{
					titleView.setText("我的问题详情");
				} else if (getAction().equals("com.sl.pocketbook.activity.SearchHomeActivity"))
				{
					titleView.setText("销售大讲堂详情");
				} else if (getAction().equals("youaskme"))
				{
					titleView.setText("你问我答详情");
				} else if (getAction().equals("com.sl.pocketbook.activity.SettingActivity"))// 关于我们
				{
					titleView.setText("关于我们");
				}
			} else
			{
				if (title != null && !title.equals(""))
				{
					titleView.setText(title);
				}
			}
			// A collectstate of 1 shows the item as already collected and blocks a second request.
			if (extras.getInt("collectstate") == 1)
			{
				collectButton.setBackgroundResource(R.color.transparent);
				collectButton.setText("已收藏");
				collectButton.setClickable(false);
			}

		} catch (Exception exception)
		{
			// Any failure above is only printed, so the WebView setup below still runs. webView is
			// assigned first, so it is set even if a later step fails.
			exception.printStackTrace();

		}

		String appCachePath = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		final WebSettings settings = webView.getSettings();
		webView.setFocusable(true);
		webView.requestFocus();
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setFocusableInTouchMode(true);
		settings.setAppCachePath(appCachePath);
		settings.setAppCacheEnabled(true);
		// Online, the page is always fetched fresh; offline, the WebView falls back to its cache
		// before trying the network.
		if (NetworkUtil.isNetworkAvailable(this))
		{
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else
		{
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new BrowserChromeClient(new SellClassRoomPageListener(this)));
		webView.setWebViewClient(new SellClassRoomWebViewClient(this));
		webView.setOnClickListener(new SellClassRoomFocusListener(this));
		try
		{
			Log.d(TAG, "URL:" + URLDecoder.decode(getHtmlUrl(), "utf-8"));
			// The URL arrives percent-encoded and is decoded before loading. A missing or
			// undecodable URL is shown as a toast instead.
			String url = URLDecoder.decode(getHtmlUrl(), "utf-8");
			webView.loadUrl(url);
		} catch (Exception exception)
		{
			showToast(exception.getMessage() + "url加载失败");
		}

	}

	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean detonation = false;
		// The back key does the same as the back button and is consumed; other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (getAction() != null && getAction().equals("com.sl.pocketbook.activity.NotifyCenterAcrivity"))
			{
				Intent intent = new Intent();
				int position = extras.getInt("position");
				intent.putExtra("position", position);
				setResult(101, intent);
			}
			AppNavigator.getInstance().finishActivity(this);
			finish();
			detonation = true;
		} else
		{
			detonation = super.onKeyDown(keyCode, event);
		}
		return detonation;
	}

}
