/*
 * Holds the three text views NewsAdapter looks up once per inflated news row and stores in the
 * row's tag.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder {
	final NewsAdapter	adapter;
	TextView			title	= null;
	TextView			time	= null;
	TextView			content	= null;
	ImageView			image	= null;

	NewsViewHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
