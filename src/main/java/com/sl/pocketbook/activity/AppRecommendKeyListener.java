package com.sl.pocketbook.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

/**
 * 应用推荐界面对话框的按键监听器
 * 
 */
final class AppRecommendKeyListener implements OnKeyListener {
	final AppRecommendActivity activity;

	AppRecommendKeyListener(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Every key, not just Back, dismisses the loading dialog. Returning true consumes the key so the
		// dialog does no default handling.
		AppRecommendActivity.dismissLoadingDialog(activity);
		return true;
	}
}
