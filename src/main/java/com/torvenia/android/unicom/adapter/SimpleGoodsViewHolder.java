/*
 * Holds a goods row's quantity, brand and model views; only the quantity view, titleView, has a
 * public getter.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

public final class SimpleGoodsViewHolder {

    final SimpleGoodsAdapter adapter;

    public SimpleGoodsViewHolder(SimpleGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView, dateView, amountView;

    public final TextView getTitleView() {
        return titleView;
    }
}
