/*
 * Back button handler that finishes the site screen and copies the description text, photo
 * background and both spinner positions into static fields of SiteManageActivity. Those static
 * fields outlive this activity instance.
 */
package com.torvenia.android.unicom.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class SiteManageBackClickListener implements View.OnClickListener {
	final SiteManageActivity activity;

	SiteManageBackClickListener(SiteManageActivity sitemanageactivity) {
		activity = sitemanageactivity;
	}

	/**
	 * finish() only schedules teardown, so the views are still readable in the lines below.
	 */
	public final void onClick(View view) {
		activity.finish();
		Intent intent = new Intent();
		intent.setClass(activity, MainPageActivity.class);
		if (activity.descriptionEdit != null && activity.descriptionEdit.getText() != null) {
			SiteManageActivity.savedDescription = activity.descriptionEdit.getText().toString();
		}
		if (activity.photoView != null) {
			SiteManageActivity.savedBackground = activity.photoView.getBackground();
		}
		if (activity.siteSpinner != null) {
			SiteManageActivity.savedSiteIndex = activity.siteSpinner.getSelectedItemPosition();
		}
		if (activity.typeSpinner != null) {
			SiteManageActivity.savedTypeIndex = activity.typeSpinner.getSelectedItemPosition();
		}
		// The cast requires the stored background to be a BitmapDrawable; any other drawable type
		// throws ClassCastException.
		if (SiteManageActivity.savedBackground != null) {
			BitmapDrawable bitmapdrawable = (BitmapDrawable) SiteManageActivity.savedBackground;
			activity.photo = bitmapdrawable.getBitmap();
		}
	}
}
