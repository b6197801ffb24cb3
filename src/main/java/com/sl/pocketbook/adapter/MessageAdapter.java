/*
 * Shows one row per MessageBean, putting only each bean's title into the
 * you_ask_my_answer_layout_item layout. Rows are recycled through MessageViewHolder, which keeps
 * the looked-up text view in the row's tag.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.MessageBean;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
	private List				list;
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
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = inflater.inflate(R.layout.you_ask_my_answer_layout_item, null);
			// The title view is the one with id search_history_item_text inside this layout.
			holder.title = (TextView) convertView.findViewById(R.id.search_history_item_text);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// Every list element must be a MessageBean, or the cast throws ClassCastException.
		MessageBean item = (MessageBean) this.list.get(position);
		holder.title.setText(item.getTitle());
		return convertView;
	}

	public MessageAdapter(Context c, List l) {
		this.inflater = LayoutInflater.from(c);
		this.list = l;
	}
}
