/*
 * Shows a web page named by the "htmlurl" intent extra in a WebView with JavaScript on, and
 * switches the screen orientation from tilt readings. onCreate inflates the layout, sets up the
 * WebView's cache, bridge objects and clients, and then posts ContractMachineLoadTask so that it
 * runs after setup is done. onSensorChanged reads the third value of orientation events and
 * requests landscape, portrait or sensor landscape when that value falls inside one of three
 * bands.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sl.pocketbook.R;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ContractMachineActivity extends BaseActivity implements SensorEventListener {
	static final String logTag = LogTag.tagFor(ContractMachineActivity.class);
	private SensorManager sensorManager;
	RelativeLayout dialogLayout;
	WebView webView;
	LayoutInflater inflater;
	DisplayMetrics displayMetrics = null;

	// Loads the URL passed in the intent extras
	static void loadHtmlUrl(ContractMachineActivity activity) throws UnsupportedEncodingException {
		Log.d(logTag, activity.getIntent().getExtras().getString("htmlurl"));
		activity.webView.loadUrl(URLDecoder.decode(activity.getIntent().getExtras().getString("htmlurl"), "utf-8"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activtiy_contractmachine);
		webView = (WebView) findViewById(R.id.contractmachine_webview);

		dialogLayout = (RelativeLayout) findViewById(R.id.contractmachine_dialog_layout);

		// getDir gives a directory named "pocketbook" that is private to the app, and creates it
		// if it is absent; the WebView app cache is kept there.
		String cacheDir = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCachePath(cacheDir);
		webSettings.setAppCacheEnabled(true);

		// With a network, pages are always fetched fresh. Offline, the WebView uses cached copies
		// and goes to the network only for what is not cached.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// Each of the four script names gets its own ContractJsBridge instance, and all four hold
		// this activity.
		webView.addJavascriptInterface(new ContractJsBridge(this), "mygoback");
		webView.addJavascriptInterface(new ContractJsBridge(this), "myforward");
		webView.addJavascriptInterface(new ContractJsBridge(this), "setlandscape");
		webView.addJavascriptInterface(new ContractJsBridge(this), "setportrait");

		webView.setWebChromeClient(new ContractChromeClient(this));
		webView.setWebViewClient(new ContractWebViewClient(this));
		webView.setOnKeyListener(new ContractKeyListener(this));

		// The Handler is bound to this thread's looper, so the load task runs only after onCreate
		// returns, when webView and its clients are already set.
		new Handler().post(new ContractMachineLoadTask(this));
	}

	@Override
	public final void onRequestStart() {
	}

	@Override
	public final void onProgress(int status) {

	}

	@Override
	public final void onResponse(String responseText, int forwardingCode) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Redraws the current page for the new configuration without reloading it.
		webView.invalidate();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			int ori = getRequestedOrientation();
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// Bands of values[2]: 55 gives landscape, 5 gives portrait and -55 gives sensor
				// landscape. Values such as 25 or 80 match no band and leave the orientation as it
				// is, so a tilt near a boundary does not flip the screen. A request is made only
				// when it differs from the orientation already requested.
				if (40 < event.values[2] && event.values[2] < 70) {
					if (ori != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (-10 < event.values[2] && event.values[2] < 10) {
					if (ori != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (-70 < event.values[2] && event.values[2] < -40) {
					if (ori != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
				}
			}
		}

	}
}
