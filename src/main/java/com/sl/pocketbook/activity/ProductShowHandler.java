/*
 * Runs on the activity's handler thread. It turns message 2000, which ProductShowJsBridge sends
 * with a Bundle of position and image URLs, into a ViewPagerActivity launch.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sl.pocketbook.R;

/**
 * 产品展示界面消息处理器
 * 
 */
final class ProductShowHandler extends Handler {
	final ProductShowActivity activity;

	ProductShowHandler(final ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// msg.obj must be a Bundle. It is passed on whole as the "extra" extra.
		case 2000:
			final Intent intent = new Intent(activity, ViewPagerActivity.class);
			intent.putExtra("extra", (Bundle) msg.obj);
			activity.startActivity(intent);
			// Must follow startActivity to apply the fade and hold animations to this transition.
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		default:
			// Every other message code is ignored.
			break;
		}
	}
}
