/*
 * Shows a comparison page for the three product IDs passed as the extras proid1, proid2 and
 * proid3. When the network is up, onRequestStart asks the service to compare them. Offline, it
 * replays the last response saved in a preferences cache under a key built from the three IDs.
 * onResponse reads detailurl from the JSON, loads it into the WebView and saves the raw response
 * under that same key, so a later offline visit can reuse it. While the screen is resumed, the
 * orientation sensor changes the requested screen orientation according to the device's roll.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.web.ResourceKeys;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductContrastLibriryDetailActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    private static final String logTag = LogTag.tagFor(ProductContrastLibriryDetailActivity.class);
	
	private Button backButton;
	private TextView addParameterButton;
	private WebView webView;
	/**
	 * Taken in onCreate. When it is null, onRequestStart does nothing and no page loads.
	 */
	private Bundle intentExtras = null;
	ProgressBar progressBar;
	private String detailUrl;
	private SensorManager sensorManager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentExtras = getIntent().getExtras();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		setContentView(R.layout.product_contrast_detail_layout);
        backButton = (Button) this.findViewById(R.id.product_contrast_detail_back_btn);
        addParameterButton = (TextView)this.findViewById(R.id.product_contrast_detail_add_parame);
        progressBar = (ProgressBar) this.findViewById(R.id.product_contrast_detail_progress);
        backButton.setOnClickListener(this);
        addParameterButton.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.product_contrast_detail_webview);
		
		String cacheDirPath = getDir("pocketbook", Context.MODE_PRIVATE).getAbsolutePath();
		WebSettings webSettings = webView.getSettings(); //对WebView进行配置
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		// Online, pages always come from the network. Offline, cached content is used when
		// present.
		if(NetworkUtil.isNetworkAvailable(this)){
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);//允许执行javascript脚本
        webView.setFocusable(true); //设置支持同时支持触屏与键盘操作，以使弹出键盘（特殊种类的软键盘）
        webView.requestFocus();
		webView.setFocusableInTouchMode(true);
		webView.setWebChromeClient(new ContrastChromeClient(this));
		webView.setWebViewClient(new ContrastWebViewClient(this));


	}

	@Override
	public final void onRequestStart() {
		if(intentExtras!=null){
			if (NetworkUtil.isNetworkAvailable(this)) {
				pocketServices.compareProducts(this,
						this, intentExtras.getInt("proid1"),
						intentExtras.getInt("proid2"),
						intentExtras.getInt("proid3"));
			} else {
				try {
					// The key is detailContrastLibName followed by the three IDs as decimal text
					// with no separator, so IDs 12, 3, 45 and 1, 23, 45 both give the suffix
					// "12345". Any exception from parsing or loading the cached text is caught and
					// only printed.
					onResponse(new PrefsCache(this,
							"productcontranstlibriry_preferences").getPreferences()
							.getString(ResourceKeys.detailContrastLibName + intentExtras.getInt("proid1") + intentExtras.getInt("proid2")
									+ intentExtras.getInt("proid3"), ""), 11);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public final void onProgress(int percent) {

	}

	@Override
	public final void onResponse(String responseText, int requestFlag)
			throws UnsupportedEncodingException, JSONException {
		Logger.debug(logTag, "responseText:::" + responseText);

		ResponseParser responseParser = new ResponseParser();
		JSONObject jsonObject = responseParser.parseObject(responseText);
		// getString throws JSONException when detailurl is absent, so nothing is loaded or cached
		// for such a response.
		detailUrl = jsonObject.getString("detailurl");
		webView.loadUrl(URLDecoder.decode(detailUrl, "utf-8"));
		// Written after loadUrl is called, replacing any earlier entry. On the offline path, the
		// cached text is written back unchanged.
		new PrefsCache(this, "productcontranstlibriry_preferences")
				.getPreferences()
				.edit()
				.putString(
						ResourceKeys.detailContrastLibName + intentExtras.getInt("proid1")
								+ intentExtras.getInt("proid2") + intentExtras.getInt("proid3"),
						responseText).commit();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			// The current requested orientation is compared first, so setRequestedOrientation is
			// called only when the target differs, even at the fastest sensor rate.
			int nowOrentation = getRequestedOrientation();
			if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
			{
				// values[2] is the roll in degrees. Above 30 and below 70 gives landscape, -10 to
				// 10 gives portrait, and -70 to -30 gives sensor landscape, all with exclusive
				// bounds. For example, 45 gives landscape, while 20 or exactly 30 leaves the
				// orientation as it is.
				if (30 < event.values[2] && event.values[2] < 70) {
					if (nowOrentation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (-10 < event.values[2] && event.values[2] < 10) {
					if (nowOrentation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (-70 < event.values[2] && event.values[2] < -30) {
					if (nowOrentation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_contrast_detail_back_btn:
			finish();
			break;
		case R.id.product_contrast_detail_add_parame:
			Intent intent = new Intent(ProductContrastLibriryDetailActivity.this, AddContrastParameterActivity.class);
			startActivity(intent);
		default:
		break;
		}		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here stops sensor callbacks while the screen is not in front, and onResume
		// registers the listener again.
		sensorManager.unregisterListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_FASTEST delivers events as fast as the device allows, so onSensorChanged
		// runs very often.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
	}
}
