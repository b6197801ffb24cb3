package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

/**
 * Cache of widgets for placing into {@code View.setTag()}.
 */
public final class StocksViewHolder {

	final StocksListAdapter owner;

    TextView nameView;
	TextView quantityView;
	TextView priceView;

    /**
     * The owner is stored but never read by the code here.
     */
    public StocksViewHolder(StocksListAdapter owner) {
    	this.owner = owner;
    }

	/**
	 * @return the nameView
	 */
	public final TextView getNameView() {
		return nameView;
	}

	/**
	 * @return the quantityView
	 */
	public final TextView getQuantityView() {
		return quantityView;
	}

	/**
	 * @return the priceView
	 */
	public final TextView getPriceView() {
		return priceView;
	}

}
