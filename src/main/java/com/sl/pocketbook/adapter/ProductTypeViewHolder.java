/*
 * Keeps the icon, name and count views of one product-type grid cell so rebinding avoids
 * findViewById.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品分类GridView的ViewHolder
 *
 */
final class ProductTypeViewHolder {

	ImageView icon;
	TextView name;
	TextView count;

	final ProductTypeAdapter adapter;

	ProductTypeViewHolder(ProductTypeAdapter adapter) {
		super();
		this.adapter = adapter;
		this.icon = null;
		this.name = null;
		this.count = null;
	}

};
