package com.sl.pocketbook.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a caller-filled list of Views; each page object is the View itself, so
 * isViewFromObject is an identity check.
 */
public class MyPagerAdapter extends PagerAdapter {
	public List	pages;

	public int getCount() {
		return this.pages.size();
	}

	/**
	 * Inserts the page at child index 0 and returns the same View as the page key.
	 */
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.pages.get(paramInt), 0);
		return this.pages.get(paramInt);
	}

	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	/**
	 * Removes the page object itself, whatever its current position in the list.
	 */
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) paramObject);
	}

	/**
	 * -2 is POSITION_NONE, so every page is rebuilt on notifyDataSetChanged.
	 */
	public int getItemPosition(Object paramObject) {
		return -2;
	}

	public void finishUpdate(View paramView) {
	}

	public void startUpdate(View paramView) {
	}

	public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
	}

	public Parcelable saveState() {
		return null;
	}
}
