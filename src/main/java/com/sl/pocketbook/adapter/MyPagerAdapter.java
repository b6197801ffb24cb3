/*
 * Serves a ViewPager from a public list of ready-made views: instantiateItem adds the view at the
 * position to the pager and returns that view itself as the page key, which isViewFromObject
 * compares by identity.
 */
package com.sl.pocketbook.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	public List	pages;

	public int getCount() {
		return this.pages.size();
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.pages.get(position), 0);
		return this.pages.get(position);
	}

	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	/**
	 * Removes the page object itself, whatever its current position in the list.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager drops every page and
	 * instantiates it again from the list.
	 */
	public int getItemPosition(Object object) {
		return -2;
	}

	public void finishUpdate(View container) {
	}

	public void startUpdate(View container) {
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}
}
