/*
 * Caches a search row's title, message and icon views; all three start null until SearchAdapter
 * looks them up.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchViewHolder {
	final SearchAdapter	adapter;
	TextView			title;
	TextView			message;
	ImageView			icon;

	SearchViewHolder(SearchAdapter adapter) {
		this.adapter = adapter;
		this.title = null;
		this.message = null;
		this.icon = null;
	}
}
