/*
 * Keeps the icon, name and count views of one brand grid cell for reuse across binds.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品库的GridView，性能优化类
 *
 */
final class ProductLibraryGridViewHolder {

	ImageView icon;
	TextView name;
	TextView count;

	final ProductLibraryGridAdapter adapter;

	ProductLibraryGridViewHolder(ProductLibraryGridAdapter adapter) {
		super();
		this.adapter = adapter;
		this.icon = null;
		this.name = null;
		this.count = null;
	}

};
