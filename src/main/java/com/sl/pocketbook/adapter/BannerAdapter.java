/*
 * Feeds banner images into an endlessly scrolling view: once data is set, getCount reports
 * Integer.MAX_VALUE and getView maps each position back onto the list by modulo, so the banners
 * repeat in a loop. Each row inflates an image item, loads the bean's completed image URL through
 * ImageHelper with the shared display options, and attaches a BannerClickListener carrying the
 * bean's redirect and content values. BannerLoadingListener writes each completed bitmap's size
 * back into the height and width fields.
 */
package com.sl.pocketbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.BannerBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.sl.pocketbook.util.Logger;
import com.torvenia.common.LogTag;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
	private static final String				TAG				= LogTag.tagFor(BannerAdapter.class);
	/**
	 * Kept as an Activity so BannerClickListener can start activities; the constructor casts the
	 * context, so a context that is not an Activity throws ClassCastException.
	 */
	Activity								activity;
	Context									context;
	private List							data;
	int										height, width;
	private DisplayImageOptions				options;
	protected com.nostra13.universalimageloader.core.ImageLoader	imageLoader		= ImageLoader.getInstance();
	private LayoutInflater					inflater;

	public BannerAdapter(Context context) {
		this.context = context;
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
		// The banner_default drawable covers empty URIs, the loading state and failures; bitmaps
		// decode as RGB_565, fade in over 300 ms and are cached in memory and on disc.
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default)
				.showStubImage(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading()
				.cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		// UIL 1.8.6 allows or denies downloads per loader, not per options: ImageHelper.displayImage
		// sets it before each display.
	}

	public final void setData(List data2) {
		this.data = data2;
	}

	public int getCount() {
		if (this.data == null || this.data.size() <= 0) {
			return 0;
		}
		Log.d("ViewFlowAdapter", "getCount:::" + this.data.size());
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.viewflow_image_item, null);
			imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(imgView);
		} else {
			imgView = (ImageView) convertView.getTag();
		}
		// With 3 banners, position 7 maps to 7 % 3 = 1; getCount returns 0 for null or empty data,
		// so size is never zero here.
		BannerBean bb = (BannerBean) this.data.get(position % this.data.size());
		String id = bb.content;
		Logger.debug(TAG, "content::" + id);
		final String url = bb.redirect;
		ImageHelper.displayImage(AppUtils.completeUrl(bb.imgUrl), imgView,
				this.options, new BannerLoadingListener(this));
		convertView.setOnClickListener(new BannerClickListener(this, url, id));
		return convertView;
	}
}
