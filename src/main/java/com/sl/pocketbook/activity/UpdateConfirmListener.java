/*
 * Confirm handler for the update dialog. It reads the download URL from the update JSON, completes
 * it with AppUtils and opens it with an ACTION_VIEW intent. For action 3 it then finishes every
 * activity.
 */
package com.sl.pocketbook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sl.pocketbook.util.AppUtils;
import com.torvenia.common.AppNavigator;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateConfirmListener implements View.OnClickListener {

	/**
	 * 设置activity
	 */
	private final SettingActivity activity;

	private final JSONObject data;

	private final int action;

	private final Dialog dialog;

	UpdateConfirmListener(SettingActivity activity, JSONObject data,
			int action, Dialog dialog) {
		this.activity = activity;
		this.data = data;
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If data has no "url" string, JSONException jumps to the toast. No intent is started, and
		// the dialog stays open.
		try {
			// 打开下载地址
			Uri uri = Uri.parse(AppUtils.completeUrl(data.getString("url")));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setData(uri);
			activity.startActivity(intent);
			// action为3时关闭应用
			if (action == 3) {
				AppNavigator.getInstance().finishAll();
			}
			dialog.dismiss();
		} catch (JSONException e) {
			activity.showToast("下载地址解析失败");
			e.printStackTrace();
		}
	}
}
