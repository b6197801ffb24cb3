/*
 * Fills a popup list with one text row per element of the list given at construction, using
 * product_list_popwindow_list_item. The row's TextView itself serves as the tag, so recycling
 * needs no separate holder class.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.pocketbook.R;

import java.util.List;

public final class ProductPopupAdapter extends BaseAdapter {
	private List				list;
	private Context				context;
	private LayoutInflater		inflater;

	public final int getCount() {
		return list.size();
	}

	public final Object getItem(int position) {
		return list.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView != null) {
			text = (TextView) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.product_list_popwindow_list_item, null);
			text = (TextView) convertView.findViewById(R.id.product_list_popwindow_list_item_text);
			convertView.setTag(text);
		}
		// Elements must be CharSequence values such as Strings; any other type makes the cast
		// throw ClassCastException.
		text.setText((CharSequence) list.get(position));
		return convertView;
	}

	public ProductPopupAdapter(Context c, List l) {
		this.context = c;
		this.inflater = LayoutInflater.from(this.context);
		this.list = l;
	}
}
