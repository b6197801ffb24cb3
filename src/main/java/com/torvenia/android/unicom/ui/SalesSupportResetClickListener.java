/*
 * Click handler that switches SalesSupportActivity to submitMode 3. Only the third tab icon stays
 * visible, the form and main scroll are hidden, the footer is shown and the fourth tab icon gets
 * its active image.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

final class SalesSupportResetClickListener implements
		android.view.View.OnClickListener {
	final SalesSupportActivity activity;

	SalesSupportResetClickListener(
			SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void onClick(View view) {
		activity.submitMode = 3;
		activity.tabIcon1.setVisibility(View.GONE);
		activity.tabIcon2.setVisibility(View.GONE);
		activity.tabIcon3.setVisibility(View.VISIBLE);
		activity.formLayout.setVisibility(View.GONE);
		activity.mainScroll.setVisibility(View.GONE);
		activity.footerLayout.setVisibility(View.VISIBLE);
		activity.tabIcon4.setImageResource(AnimIds.tabIconActive);
	}
}
