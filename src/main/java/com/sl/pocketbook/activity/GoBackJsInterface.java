/*
 * Exposes a goBack method to JavaScript in the contract table page. It closes that activity.
 */
package com.sl.pocketbook.activity;

import android.webkit.JavascriptInterface;

import com.torvenia.common.AppNavigator;

/**
 * 本地js接口
 * 
 */
final class GoBackJsInterface {
	final ProductContractTableActivity activity;

	GoBackJsInterface(ProductContractTableActivity activity) {
		this.activity = activity;
	}

	/**
	 * 返回
	 */
	@JavascriptInterface
	public final void goBack() {
		// Removes the activity from AppNavigator's stack before finishing it, the same order the
		// other screens use for Back.
		AppNavigator.getInstance().finishActivity(activity);
		activity.finish();
	}
}
