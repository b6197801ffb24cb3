/*
 * Backs a product list in which each row shows a ProductBean's name, its keywords and a remote
 * icon. getView inflates a row only when no recycled view is given. The row's child views are
 * cached in a ProductListViewHolder set as the tag. Every field is rebound on each call.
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
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;

import java.util.List;

/**
 * 商品列表适配器
 *
 */
public final class ProductListAdapter extends BaseAdapter {

	// 绑定的数据源
	private List data;
	private Context context = null;
	private LayoutInflater inflater = null;
	private DisplayImageOptions imageOptions;

	public ProductListAdapter(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		// Uses the launcher icon as a placeholder while loading and for an empty URI, and caches
		// images in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductListViewHolder holder;

		// A fresh row has its children looked up once, and a recycled row reuses the stored
		// holder.
		if (convertView == null) {
			holder = new ProductListViewHolder(this);
			convertView = inflater.inflate(R.layout.product_list_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.product_list_item_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.product_list_item_layout_name);
			holder.detail = (TextView) convertView
					.findViewById(R.id.product_list_item_layout_detail);
			convertView.setTag(holder);
		} else {
			holder = (ProductListViewHolder) convertView.getTag();
		}

		ProductBean bean = (ProductBean) data.get(position);
		holder.name.setText(bean.getName());
		// The detail line shows the product's keywords.
		holder.detail.setText(bean.getKeywords());
		
		// The icon path from the bean is completed into a full URL before ImageHelper loads it
		// into the row.
		ImageHelper.displayImage(AppUtils.completeUrl(bean.getIcon()),
				holder.icon, imageOptions, null);
		
		return convertView;
	}

}
