/*
 * Holds a history row's text view, stored as the row's tag for reuse.
 */
package com.sl.pocketbook.adapter;

import android.widget.TextView;

final class HistoryViewHolder {
	final HistoryAdapter	adapter;
	TextView				text	= null;

	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
