/*
 * Shows an array of SalesItem records as a list, inflating a row per element and caching its three
 * TextViews in a StocksViewHolder set as the view's tag. The views named name, quantity and price
 * hold the item's category, date and unit strings. New rows are inflated and tagged, while
 * recycled rows reuse the tag and are refilled.
 */
package com.torvenia.android.unicom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

public final class StocksListAdapter extends BaseAdapter {

	String rootPath = "/sdcard/storeapp/";
    SalesItem[] items;
    Context context;

	public StocksListAdapter(SalesItem[] values, Context context) {
		this.items = values;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Equals the array length; an empty array yields no rows.
		int count = items.length <= 0 ? 0 : items.length;
		return count;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int i) {
		return items[i];
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int i) {
		// Row ids are positions, not anything stored in the item.
		return i;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (null == convertView) {
			view = LayoutInflater.from(context).inflate(LayoutIds.stocks_list_item, null);

			StocksViewHolder holder = new StocksViewHolder(this);
			holder.nameView = (TextView) view.findViewById(ViewIds.stocks_name);
			holder.quantityView = (TextView) view.findViewById(ViewIds.stocks_quantity);
			holder.priceView = (TextView) view.findViewById(ViewIds.stocks_price);

			// SalesItem gives category, date and unit no starting value, so each item needs all
			// three set before it is shown, since toString is called on each.
			holder.nameView.setText(items[position].getCategory().toString());
			holder.quantityView.setText(items[position].getDate().toString());
			holder.priceView.setText(items[position].getUnit().toString());

			view.setTag(holder);

		} else {
			StocksViewHolder holder = (StocksViewHolder) view.getTag();
			holder.nameView.setText(items[position].getCategory().toString());
			holder.quantityView.setText(items[position].getDate().toString());
			holder.priceView.setText(items[position].getUnit().toString());
		}

		return view;
	}

}
