/*
 * Holds the icon, name and count views of one network grid cell for reuse across binds.
 */
package com.sl.pocketbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网络制式的Adapter，性能优化
 *
 */
final class NetworkViewHolder {

	ImageView icon;
	TextView name;
	TextView count;

	final NetworkAdapter adapter;

	NetworkViewHolder(NetworkAdapter adapter) {
		super();
		this.adapter = adapter;
		this.icon = null;
		this.name = null;
		this.count = null;
	}

};
