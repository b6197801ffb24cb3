package com.sl.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 产品展示广播接收器
 * 
 */
final class ProductShowBroadcastReceiver extends BroadcastReceiver {
	final ProductShowActivity activity;

	/**
	 * @param activity
	 */
	ProductShowBroadcastReceiver(final ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any intent this receiver gets reloads the product info and with it the page. The intent
		// itself is only logged.
		Log.d(ProductShowActivity.logTag, "intent:" + intent);
		// 重新加载页面
		this.activity.requestProductInfo(activity.arguments.getListIndex());
	}
}
