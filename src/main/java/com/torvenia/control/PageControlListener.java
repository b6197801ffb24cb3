/*
 * Only page selection matters here: onPageSelected passes the new page index to setCurrentPage.
 * Scroll progress and state changes are ignored, so the marks jump on selection and do not follow
 * a drag.
 */
package com.torvenia.control;

import android.support.v4.view.ViewPager;

/**
 * Moves the page marks of a PageControlView with its pager.
 */
final class PageControlListener implements ViewPager.OnPageChangeListener {
	private final PageControlView view;

	PageControlListener(PageControlView view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		view.setCurrentPage(position);
	}
}
