/*
 * Caches a row's text and image views for ContrastParameterAdapter so recycled rows skip
 * findViewById.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContrastParameterViewHolder {
	final ContrastParameterAdapter	adapter;
	TextView						text;
	ImageView						imageView;

	ContrastParameterViewHolder(ContrastParameterAdapter adapter) {
		this.adapter = adapter;
	}
}
