/*
 * Holds the eight text views of one order row, kept in the row's tag by OrderAdapter.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

final class OrderViewHolder {

	final OrderAdapter adapter;

	OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView, codeView, resultView, dateView, amountView,
			addressView, remarkView, numberView;

}
