package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

/**
 * Cache of widgets for placing into {@code View.setTag()}.
 */
final class SalesViewHolder {

	final SalesListAdapter owner;

    TextView productNameView;
	TextView quantityView;
	TextView amountView;
	TextView totalView;

    SalesViewHolder(SalesListAdapter owner) {
    	this.owner = owner;
    }
}
