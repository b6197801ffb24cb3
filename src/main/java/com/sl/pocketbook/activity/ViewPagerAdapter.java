/*
 * Pager adapter for the image viewer. The constructor builds one ImageView per URL in the static
 * extras "draw" array, adds each to the activity's pageList, starts its load and sets the page
 * indicator to the page count. After that, the pager only attaches and detaches these prebuilt
 * views, and getCount follows pageList.
 */
package com.sl.pocketbook.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片滑动
 */
final class ViewPagerAdapter extends PagerAdapter {

	/**
	 * 图片滑动
	 */
	private final ViewPagerActivity activity;

	/**
	 * 图片数组
	 */
	private String[] images = null;

	public ViewPagerAdapter(ViewPagerActivity activity) {
		this.activity = activity;
		// With no extras, no views are built and the indicator is not set.
		if (ViewPagerActivity.extras != null) {
			// 取得图片组数
			images = ViewPagerActivity.extras.getStringArray("draw");
			// extras must hold a "draw" array; if the key is missing, images is null and this
			// length check throws.
			for (int i = 0; i < images.length; i++) {
				ImageView v = new ImageView(activity);
				v.setAdjustViewBounds(true);
				v.setLayoutParams(new ViewPager.LayoutParams());
				activity.pageList.add(v);
				// 加载图片
				activity.loadIcon(images[i], v);
			}
			activity.pageFlag.setViewPager(activity.viewPager, activity.pageList.size());// 初始化标志
		}
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		// This overload checks the index before removing. The ViewGroup overload below removes the
		// object passed in without a check.
		if (position < activity.pageList.size()) {
			((ViewPager) view).removeView(activity.pageList.get(position));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.pageList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// all pages are re-instantiated.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The prebuilt view itself is returned as the page key, which is why isViewFromObject
		// compares by identity.
		ImageView imageView = activity.pageList.get(position);

		((ViewPager) container).addView(activity.pageList.get(position), 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
