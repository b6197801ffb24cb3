/*
 * Keeps the title, message, icon and delete-button views of one favorites row, so recycled rows
 * skip findViewById.
 */
package com.sl.pocketbook.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品库界面Adapter的ViewHolder
 *
 */
final class ProductLibraryViewHolder {

	TextView title;
	TextView message;
	ImageView icon;
	Button deleteButton;

	final ProductLibraryAdapter adapter;

	ProductLibraryViewHolder(ProductLibraryAdapter adapter) {
		super();
		this.adapter = adapter;
		title = null;
		message = null;
		icon = null;
		deleteButton = null;
	}
};
