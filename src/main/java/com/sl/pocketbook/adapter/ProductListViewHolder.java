/*
 * Keeps the photo, name and detail views of one product row for reuse when the row is recycled.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品列表的ViewHolder
 *
 */
final class ProductListViewHolder {

	ImageView icon;
	TextView name;
	TextView detail;

	final ProductListAdapter adapter;

	ProductListViewHolder(ProductListAdapter adapter) {
		super();
		this.adapter = adapter;
		this.icon = null;
		this.name = null;
		this.detail = null;
	}

};
