/*
 * Keeps the five child views of one notification row, so a recycled row is bound without looking
 * them up again.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通知中心Adapter的ViewHolder
 *
 */
final class NotifyCenterViewHolder {

	TextView title;
	TextView date;
	TextView content;
	ImageView icon;
	ImageView image;

	final NotifyCenterAdapter adapter;

	NotifyCenterViewHolder(NotifyCenterAdapter adapter) {
		super();
		this.adapter = adapter;
		this.title = null;
		this.date = null;
		this.content = null;
		this.icon = null;
		this.image = null;
	}

};
