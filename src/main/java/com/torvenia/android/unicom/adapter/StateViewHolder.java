/*
 * Holds the five text views of one state row, kept in the row's tag by StateAdapter.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

final class StateViewHolder {

	StateViewHolder(StateAdapter adapter) {
		this.adapter = adapter;
	}

	TextView numberView, dateView, amountView, resultView, statusView;

	final StateAdapter adapter;

}
