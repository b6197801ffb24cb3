/*
 * Caches a row's title TextView so recycled rows skip the view lookup.
 */
package com.torvenia.push;

import android.widget.TextView;

final class MessageViewHolder {
	final MessageListAdapter adapter;
	TextView titleView;

	MessageViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
