/*
 * Lists company news from MessageBean items, filling each company_news_item row with the bean's
 * title, add date and content. NewsViewHolder caches the three text views in the row's tag, so
 * only the first inflation pays for the lookups and every later getView just rebinds text.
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

public final class NewsAdapter extends BaseAdapter {
	/**
	 * A null list makes getCount throw, so the constructor needs a non-null list.
	 */
	private List				data			= null;
	private LayoutInflater		inflater;

	public final int getCount() {
		return this.data.size();
	}

	public final Object getItem(int position) {
		return this.data.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			holder = new NewsViewHolder(this);
			convertView = inflater.inflate(R.layout.company_news_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.company_news_item_txtTitle);
			holder.time = (TextView) convertView.findViewById(R.id.company_news_item_txtNewtime);
			holder.content = (TextView) convertView.findViewById(R.id.company_news_item_txtContent);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		// All three fields are rewritten on each call, so a recycled row never shows the previous
		// item's text.
		MessageBean item = (MessageBean) this.data.get(position);
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getAddDate());
		holder.content.setText(item.getContent());
		return convertView;
	}

	public NewsAdapter(Context c, List l) {
		this.data = l;
		this.inflater = LayoutInflater.from(c);
	}
}
