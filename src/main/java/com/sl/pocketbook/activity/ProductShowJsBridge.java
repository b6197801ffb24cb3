/*
 * Gives JavaScript in the product show page a way to open the image pager. It packs the tapped
 * position and the image URL array into a Bundle. The Bundle is posted as message 2000 to the
 * activity's handler, which starts ViewPagerActivity.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

/*
 * 产品展示js交互接口
 * 
 */
final class ProductShowJsBridge {
	final ProductShowActivity activity;
	Context context;

	/***
	 * 产品展示js接口对象
	 * 
	 * @param activity
	 *            the activity
	 * @param context
	 *            the context
	 */
	public ProductShowJsBridge(ProductShowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * JavascriptInterface methods run on a WebView background thread. The activity is started
	 * through the handler, not from here.
	 */
	@JavascriptInterface
	// 产品展示界面弹出popupwindow
	public final String showPopupWindow(int position, String[] url) {
		final Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putStringArray("draw", url);
		// Code 2000 and the keys "position" and "draw" are what ProductShowHandler and the pager
		// read. Changing one side means changing the other.
		this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 2000, bundle));
		// Returns the same constant string on every call, whatever the input.
		return "popupwindow";
	}
}
