/*
 * Feeds an array of SalesItem records to an Android list, one row per element, showing product
 * name, quantity, amount and total price as text. The list asks getCount for the size, then calls
 * getView for each visible position. getView either inflates a new row and caches its four
 * TextViews in a SalesViewHolder set as the view's tag, or takes a recycled row and refills the
 * cached views. The array and Context given to the constructor are kept by reference and used by
 * every call.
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

public final class SalesListAdapter extends BaseAdapter {

	String rootPath = "/sdcard/storeapp/";
    SalesItem[] items;
    Context context;

	public SalesListAdapter(SalesItem[] values, Context context) {
		this.items = values;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// The result is the array length, so an empty array gives no rows; items must not be null.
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
		// The row id is the position itself, so ids move when the array changes.
		return i;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Recycled rows are ones this adapter returned earlier, so their tag is a SalesViewHolder;
		// a new row needs its holder built and tagged before it can be reused.
		if (null == convertView) {
			view = LayoutInflater.from(context).inflate(LayoutIds.sales_list_item, null);

			SalesViewHolder holder = new SalesViewHolder(this);
			holder.productNameView = (TextView) view.findViewById(ViewIds.sales_product_name);
			holder.quantityView = (TextView) view.findViewById(ViewIds.sales_quantity);
			holder.amountView = (TextView) view.findViewById(ViewIds.sales_amount);
			holder.totalView = (TextView) view.findViewById(ViewIds.sales_total);

			// Each of the four getters must return non-null here, since toString is called on its
			// result.
			holder.productNameView.setText(items[position].getProductName()
					.toString());
			holder.quantityView.setText(items[position].getQuantity()
					.toString());
			holder.amountView
					.setText(items[position].getAmount().toString());
			holder.totalView.setText(items[position].getTotalPrice().toString());

			view.setTag(holder);

		} else {
			SalesViewHolder holder = (SalesViewHolder) view.getTag();
			holder.productNameView.setText(items[position].getProductName()
					.toString());
			holder.quantityView.setText(items[position].getQuantity()
					.toString());
			holder.amountView
					.setText(items[position].getAmount().toString());
			holder.totalView.setText(items[position].getTotalPrice().toString());
		}

		return view;
	}

}
