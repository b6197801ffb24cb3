/*
 * Counts milliseconds on a background thread until fadeDuration is reached, then builds a fade-out
 * animation on the main thread. The animation lasts fadeDuration, uses the indicator's listener,
 * is stored in the indicator and is then started. The task shares fadeDuration, animationListener
 * and fadeAnimation with the indicator.
 */
package com.torvenia.control;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Counts fadeDuration milliseconds since the last reset, then fades the indicator out.
 */
final class IndicatorFadeTask extends AsyncTask<Void, Void, Void> {
	private final CircleFlowIndicator indicator;
	private int elapsed = 0;
	/**
	 * Cleared when the count is reached or the sleep is interrupted; the loop checks it before
	 * each step.
	 */
	boolean running = true;

	IndicatorFadeTask(CircleFlowIndicator indicator) {
		this.indicator = indicator;
	}

	/** Starts the count again. */
	final void reset() {
		// Called while the task runs, this restarts the wait from zero.
		elapsed = 0;
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (running) {
			try {
				// Each sleep lasts at least 1 ms, so the fade starts no sooner than fadeDuration
				// ms after the last reset, e.g. 500 or more ms for a fadeDuration of 500.
				Thread.sleep(1);
				elapsed++;
				if (elapsed >= indicator.fadeDuration) {
					running = false;
				}
			} catch (InterruptedException e) {
				running = false;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Animation fade = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
		fade.setAnimationListener(indicator.animationListener);
		fade.setDuration(indicator.fadeDuration);
		indicator.fadeAnimation = fade;
		indicator.startAnimation(fade);
	}
}
