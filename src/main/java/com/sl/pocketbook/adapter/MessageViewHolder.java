/*
 * Keeps a message row's title view in the row tag for reuse.
 */
package com.sl.pocketbook.adapter;

import android.widget.TextView;

final class MessageViewHolder {
	final MessageAdapter	adapter;
	TextView				title;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
