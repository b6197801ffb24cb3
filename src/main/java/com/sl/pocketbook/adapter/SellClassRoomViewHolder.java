/*
 * Keeps the title and delete-button views of one shopping-classroom row for reuse across binds.
 */
package com.sl.pocketbook.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * 选购教室列表适配器
 *
 */
final class SellClassRoomViewHolder {

	TextView title;
	Button deleteButton;

	final SellClassRoomAdapter adapter;

	SellClassRoomViewHolder(SellClassRoomAdapter adapter) {
		super();
		this.adapter = adapter;
		this.title = null;
		this.deleteButton = null;
	}
};
