/*
 * When the exit animation it listens to ends, tears the app down: it pops the navigator's top
 * entry, cancels the activity's toast, stops Baidu push work and finishes MainActivity; start and
 * repeat events do nothing.
 */
package com.sl.pocketbook.activity;

import android.view.animation.Animation;

import com.baidu.android.pushservice.PushManager;
import com.torvenia.common.AppNavigator;

final class AnimationEndListener implements Animation.AnimationListener {
	final MainActivity activity;

	AnimationEndListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		AppNavigator.finishTop();
		activity.cancelToast();
		PushManager.stopWork(activity);
		activity.finish();
	}

	public final void onAnimationRepeat(Animation animation) {}

	public final void onAnimationStart(Animation animation) {}
}
