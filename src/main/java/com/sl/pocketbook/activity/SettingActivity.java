/*
 * Shows the settings screen: a push-notification toggle, the image cache size with a
 * confirm-to-clear dialog, the app version with a server version check, and an about page.
 * onCreate measures the cache and sets this activity as listener on every row and on the prebuilt
 * clear-cache dialog, so onClick routes by view id between the screen rows and that dialog's
 * confirm and cancel buttons. The version check is sent through pocketServices, and its reply
 * comes back through onResponse, which opens either a plain notice or a dialog whose buttons use
 * separate listener objects. Push state is read from and written to PushSettings, alongside
 * PushManager start and stop calls.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sl.pocketbook.R;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.Logger;
import com.torvenia.common.LogTag;
import com.torvenia.push.PushSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private static final String TAG = LogTag.tagFor(SettingActivity.class);
	private Button backButton;
	
	private CheckBox notifyCheckBox,notifyOffOnCheckBox;
	private LinearLayout cleanCacheLayout;
	private TextView cacheText;

	private LinearLayout versionLayout;
	private TextView versionText;
	/**
	 * Cache size in whole kilobytes, measured once in onCreate and never refreshed after clearing;
	 * the label is reset to 0KB instead.
	 */
	public long cacheSizeKb;
	private LinearLayout aboutLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		// 缓存目录：图片加载器缓存图片的目录
		AppConfig.cacheDirectory = StorageUtils.getCacheDirectory(this);
		// Integer division truncates: a 1500-byte directory gives 1, and anything under 1024 bytes
		// gives 0, which onClick later treats as nothing to clear.
		cacheSizeKb = FileUtils.sizeOfDirectory(AppConfig.cacheDirectory) / 1024;

		clearCacheDialog = new Dialog(this, R.style.notitle_dialog);

		backButton = (Button) findViewById(R.id.setting_layout_backbtn);
		notifyCheckBox = (CheckBox) findViewById(R.id.setting_layout_notify_checkbox);
		notifyOffOnCheckBox = (CheckBox) findViewById(R.id.setting_layout_notify_offon_checkbox);
		cleanCacheLayout = (LinearLayout) findViewById(R.id.setting_layout_clean_cache_linear);
		cacheText = (TextView) findViewById(R.id.setting_layout_cache_text);
		versionLayout = (LinearLayout) findViewById(R.id.setting_layout_version_linear);
		versionText = (TextView) findViewById(R.id.setting_layout_version_text);
		aboutLayout = (LinearLayout)findViewById(R.id.setting_layout_about_linear);

		// Listeners are attached before the notify box is set below, so if that setChecked call
		// changes the box's state, onCheckedChanged runs and repeats the PushSettings and
		// PushManager calls for that state.
		backButton.setOnClickListener(this);
		notifyCheckBox.setOnCheckedChangeListener(this);
		notifyOffOnCheckBox.setOnCheckedChangeListener(this);
		cleanCacheLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);		
		aboutLayout.setOnClickListener(this);
		
		cacheText.setText(new StringBuilder().append(cacheSizeKb).append("KB").toString());

		String offFlag = this.prefs.getString("notifyoffonkey", "");
		Log.d(TAG, "offFlag:" + offFlag);
		// The toggle reflects PushSettings' bound state, which onCheckedChanged writes whenever
		// the user flips it.
		if (PushSettings.isBound(this.getApplicationContext())) {
			notifyCheckBox.setChecked(true);
		} else {
			notifyCheckBox.setChecked(false);
		}
		// If reading the version name fails, the exception is only printed and the version label
		// keeps its previous text.
		try {
			versionText.setText("V "
					+ AppUtils.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The clear-cache dialog view is inflated once and reused for every showing. Its confirm
		// and cancel buttons report to this activity's onClick, which is why those dialog ids
		// appear among the screen's cases.
		clearCacheView = LayoutInflater.from(this).inflate(
				R.layout.version_detection_dialog1, null);
		clearCacheView.findViewById(R.id.version_detection_dialog_cirfom_btn)
				.setOnClickListener(this);
		clearCacheView.findViewById(R.id.version_detection_dialog_cancel_btn)
				.setOnClickListener(this);
		((TextView) clearCacheView.findViewById(R.id.version_detection_dialog_message)).setText("您真的要清除缓存吗？");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.setting_layout_backbtn:
			finish();
			break;
		case R.id.setting_layout_clean_cache_linear:
			// Compares against the label text, not cacheSizeKb, so after a clear sets the label to
			// 0KB, a second tap gets the toast even if new files have been cached since.
			if("0KB".equals(cacheText.getText())){
				this.showToast("亲，还没有缓存，不必清除哦！！！");
				return ;
			}
			// The dialog width is the screen width less 20 pixels, for example 700 on a 720-pixel
			// display, and its height fits the content.
			int w = ((WindowManager) getSystemService(WINDOW_SERVICE))
			.getDefaultDisplay().getWidth();
			clearCacheDialog.setCanceledOnTouchOutside(false);
			clearCacheDialog.setContentView(clearCacheView,
					new ViewGroup.LayoutParams(w - 20,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			clearCacheDialog.show();
			break;
		case R.id.version_detection_dialog_cirfom_btn:
			// The label is zeroed before deleting, so it reads 0KB even if cleanDirectory throws
			// and the exception is only printed.
			cacheText.setText("0KB");
			if(AppConfig.cacheDirectory.exists() && AppConfig.cacheDirectory.isDirectory()){
				try {
					FileUtils.cleanDirectory(AppConfig.cacheDirectory);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(AppConfig.cacheDirectory.isFile()){
				AppConfig.cacheDirectory.delete();
			}
			clearCacheDialog.dismiss();
			break;
		case R.id.version_detection_dialog_cancel_btn:
			clearCacheDialog.dismiss();
			break;
		case R.id.setting_layout_version_linear:
			try {
				// onResponse treats request code 23 as the reply to this check; an exception while
				// sending only produces a toast.
				pocketServices.checkClientVersion(this, this, AppUtils.getVersionName(this));
			} catch (Exception e1) {
				e1.printStackTrace();
				this.showToast("版本请求发送失败");
			}
			break;
		case R.id.setting_layout_about_linear:
				Intent it = new Intent(SettingActivity.this, SellClassRoomWebView.class);
				it.putExtra("title", "关于我们");
				it.putExtra("activity.action", "com.sl.pocketbook.activity.SettingActivity");
				// AppDefaults.defaultName holds whatever the start-up response's aboutus field set
				// in WelcomeActivity, or its earlier value if that field was absent.
				it.putExtra("htmlurl",AppDefaults.defaultName);
				startActivity(it);
			break;
		}
	}
	
	private Dialog clearCacheDialog;
	private View clearCacheView;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Only the notify box acts; changes to notifyOffOnCheckBox fall to the default case and do
		// nothing.
		case R.id.setting_layout_notify_checkbox:
			Log.d(TAG, "isChecked:" + buttonView.isChecked());
			if (buttonView.isChecked()) {
				// The bind flag is written alongside starting the push service, so isBound
				// reflects this choice the next time the screen opens.
				PushSettings.setBindFlag(getApplicationContext(), true);
				PushManager.startWork(getApplicationContext(),
						0,
						PushSettings.getMetaData(this, "api_key"));
				// The push tags are the fixed tag zrwt plus the stored user code, or
				// AppDefaults.defaultValue when none is saved.
				List<String> tags = new ArrayList<String>();
				tags.add("zrwt");
				tags.add(prefs.getString( "usercodekey", AppDefaults.defaultValue));
				PushManager.setTags(this, tags);
				
			} else {
				PushSettings.setBindFlag(getApplicationContext(), false);
				PushManager.stopWork(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(String response, int code) throws JSONException {
		Logger.debug(TAG, "dis:" + response);
		switch (code) {
		case 23: // 版本检测
			ResponseParser parser = new ResponseParser();
			JSONObject jsonobject = parser.parseObject(response);
			// Only state 200 is handled; any other state, or any other request code, leaves the
			// screen unchanged with no message.
			int state = jsonobject.getInt("state");
			if (state == 200) {
				int versiontype = jsonobject.getInt("versiontype");
				String msg = jsonobject.getString("msg");
				// versiontype 1 opens a notice whose single button just dismisses it. Types 2 and
				// 3 go to showVersionDialog with the type passed on, and any other value shows
				// nothing.
				if (versiontype == 1) {
					final Dialog downloadDialog = new Dialog(this,
							R.style.notitle_dialog);
					downloadDialog.setContentView(R.layout.version_detection_dialog);
					downloadDialog.setCanceledOnTouchOutside(false);
					TextView messageText = (TextView) downloadDialog
							.findViewById(R.id.version_detection_dialog_message);
					messageText.setText(msg);
					Button confirmBtn = (Button) downloadDialog
							.findViewById(R.id.version_detection_dialog_cirfom_btn);
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							downloadDialog.dismiss();
						}
					});
					downloadDialog.show();
				} else if (versiontype == 2) {
					showVersionDialog(jsonobject, msg, versiontype);
				} else if (versiontype == 3) {
					showVersionDialog(jsonobject, msg, versiontype);
				}

			}
			break;
		}
	}

	@Override
	public final void onRequestStart() {

	}

	/**
	 * Builds a new dialog on each call, and tapping outside it does not close it. The update and
	 * cancel listeners receive the parsed response and versiontype, so whatever differs between
	 * types 2 and 3 is decided inside them.
	 */
	private void showVersionDialog(JSONObject jsonobject, String msg,
			int versiontype) {
		final Dialog customDialog = new Dialog(this, R.style.notitle_dialog);
		customDialog.setContentView(R.layout.version_detection_dialog1);
		customDialog.setCanceledOnTouchOutside(false);
		TextView messageText = (TextView) customDialog
				.findViewById(R.id.version_detection_dialog_message);
		messageText.setText(msg);
		Button confirmBtn = (Button) customDialog
				.findViewById(R.id.version_detection_dialog_cirfom_btn);
		confirmBtn.setOnClickListener(new UpdateConfirmListener(this, jsonobject, versiontype,
				customDialog));
		Button cancelBtn = (Button) customDialog
				.findViewById(R.id.version_detection_dialog_cancel_btn);
		cancelBtn.setOnClickListener(new DialogCancelListener(this, customDialog,
				versiontype));

		customDialog.show();
	}

	@Override
	public final void onProgress(int code) {
		
	}
}
