/*
 * Lists search-history strings, one per search_history_item row, from an array given at
 * construction or replaced through setData. getView recycles rows through HistoryViewHolder and
 * writes the string at each position into the row's text view.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.pocketbook.R;

public final class HistoryAdapter extends BaseAdapter {
	private String[]	data;
	private LayoutInflater	inflater;

	/**
	 * Replaces the array only; the list redraws after the caller invokes notifyDataSetChanged.
	 */
	public final void setData(String[] data2) {
		this.data = data2;
	}

	/**
	 * A null array makes this throw NullPointerException, so data must be set before the list asks
	 * for rows.
	 */
	public final int getCount() {
		return this.data.length;
	}

	public final Object getItem(int position) {
		return this.data[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		if (convertView == null) {
			holder = new HistoryViewHolder(this);
			convertView = inflater.inflate(R.layout.search_history_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.search_history_item_text);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		holder.text.setText(this.data[position]);
		return convertView;
	}

	public HistoryAdapter(Context c, String[] data2) {
		this.data = data2;
		this.inflater = LayoutInflater.from(c);
	}
}
