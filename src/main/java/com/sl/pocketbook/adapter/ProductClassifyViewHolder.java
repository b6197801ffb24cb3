/*
 * Keeps the icon, label and count views of one category cell for reuse across binds.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品分类
 *
 */
final class ProductClassifyViewHolder {

	ImageView icon;
	TextView name;
	TextView count;

	final ProductClassifyAdapter adapter;

	ProductClassifyViewHolder(ProductClassifyAdapter adapter) {
		super();
		this.adapter = adapter;
		this.icon = null;
		this.name = null;
		this.count = null;
	}

};
