/*
 * Supplies list rows for a list of StocksItem records, showing count, brand and model. A new row
 * stores its looked-up views in a RecordViewHolder tag, and both new and recycled rows then get
 * the same three texts for the position.
 */
package com.torvenia.android.unicom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvenia.android.unicom.model.StocksItem;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.List;

public final class RecordAdapter extends BaseAdapter {

	/**
	 * Raw list; getView casts each element to StocksItem, so any other type throws
	 * ClassCastException.
	 */
	List items;

	Context context;

	String path = "/sdcard/zrwt/";

	public RecordAdapter(List items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		// A null list throws NullPointerException here; an empty one gives zero rows.
		if (items.size() <= 0)
			return 0;
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(LayoutIds.recordItem, null);

			RecordViewHolder holder = new RecordViewHolder(this);
			holder.countView = ((TextView) convertView.findViewById(ViewIds.numText));
			holder.nameView = ((TextView) convertView.findViewById(ViewIds.recordBrandText));
			holder.dateView = ((TextView) convertView.findViewById(ViewIds.recordModelText));

			// String.valueOf turns the count into text, e.g. 12 into "12"; the StringBuilder wrap
			// yields the same string.
			holder.countView.setText(new StringBuilder(String
					.valueOf(((StocksItem) items.get(position)).getNum()))
					.toString());
			holder.nameView.setText(((StocksItem) items
					.get(position)).getBrand().toString());
			holder.dateView.setText(((StocksItem) items
					.get(position)).getModel().toString());

			convertView.setTag(holder);
		} else {
			RecordViewHolder holder = (RecordViewHolder) convertView.getTag();

			holder.countView.setText(new StringBuilder(String
					.valueOf(((StocksItem) items.get(position)).getNum()))
					.toString());
			holder.nameView.setText(((StocksItem) items
					.get(position)).getBrand().toString());
			holder.dateView.setText(((StocksItem) items
					.get(position)).getModel().toString());
		}

		return convertView;
	}

}
