/*
 * Shows search results from ListItemBean items in search_home_item rows: the name goes to the
 * title, the keywords to the message line, and an icon appears only for list type 1. For that type
 * the icon is made visible again if a recycled row had hidden it, and the image URL, passed twice
 * through AppUtils.completeUrl, is loaded by ImageHelper with launcher-icon placeholders and
 * memory and disc caching. Other types hide the icon.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ListItemBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;

import java.util.List;

public final class SearchAdapter extends BaseAdapter {
	private List					data			= null;
	private LayoutInflater			inflater;
	private DisplayImageOptions		options;

	public SearchAdapter(Context context, List data) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc().build();
	}

	public final int getCount() {
		return this.data.size();
	}

	public final Object getItem(int position) {
		return this.data.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			holder = new SearchViewHolder(this);
			convertView = this.inflater.inflate(R.layout.search_home_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.search_home_item_title);
			holder.message = (TextView) convertView.findViewById(R.id.search_home_item_message);
			holder.icon = (ImageView) convertView.findViewById(R.id.search_home_item_imageview);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		ListItemBean bean = (ListItemBean) this.data.get(position);
		holder.title.setText(bean.getName());
		holder.message.setText(bean.getKeywords());
		if (bean.getListType() == 1) {
			// 8 is View.GONE; a row recycled from an item of another type arrives hidden and must
			// be shown before its image loads.
			if (holder.icon.getVisibility() == 8) {
				holder.icon.setVisibility(View.VISIBLE);
			}
			ImageHelper.displayImage(AppUtils.completeUrl(AppUtils.completeUrl(bean.getImgUrl())),
					holder.icon, this.options, null);
		} else {
			// GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
