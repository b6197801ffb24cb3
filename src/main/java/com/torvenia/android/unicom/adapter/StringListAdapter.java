/*
 * Shows a list of strings, one per row in a single text view, reusing a StringViewHolder from the
 * row's tag when a view is recycled.
 */
package com.torvenia.android.unicom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {

    List items;

    Context context;

    String path = "/sdcard/zrwt/";

    public StringListAdapter(List items, Context context) {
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
        StringViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.stringListItem, null);
            holder = new StringViewHolder(this);
            holder.textView = ((TextView) convertView.findViewById(ViewIds.itemText));
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }
        // Each element is cast to String, so any other type throws ClassCastException, and a null
        // element throws NullPointerException on toString.
        holder.textView.setText(((String) items.get(position)).toString());

        return convertView;
    };

}
