/*
 * A row's views are found once and kept in a SimpleGoodsViewHolder tag. Because values is public,
 * outside code writes each row's quantity by position, and a row shows a new value only when it is
 * bound again, for example after notifyDataSetChanged.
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

/**
 * Adapter for SalesItem rows showing brand, model and the quantity typed for each row in values.
 */
public final class SimpleGoodsAdapter extends BaseAdapter {

    SalesItem items[];

    /**
     * Elements start null, so a row with no quantity entered yet passes null to setText.
     */
    public String[] values;

    Context context;

    String path = "/sdcard/zrwt/";

    public SimpleGoodsAdapter(SalesItem items[], Context context) {
        super();
        this.items = items;
        this.context = context;
        // Sized to items; the keypad fills in each row's quantity.
        values = new String[this.items.length];
    }

    public int getCount() {
        if (items.length <= 0)
            return 0;
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Both newly inflated and recycled views are given the brand, model and quantity of the item at position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.simpleGoodsItem, null);

            SimpleGoodsViewHolder holder = new SimpleGoodsViewHolder(this);
            // titleView holds the quantity view, dateView the brand and amountView the model,
            // despite their names.
            holder.titleView = ((TextView) convertView
                    .findViewById(ViewIds.row_quantity));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.row_brand));
            holder.amountView = ((TextView) convertView
                    .findViewById(ViewIds.row_model));

            holder.dateView.setText(items[position].getBrand().toString());
            holder.amountView.setText(items[position].getModel().toString());
            // Indexes values by the same position as items; the constructor gives both the same
            // length.
            holder.titleView.setText(values[position]);

            convertView.setTag(holder);
        } else {
            SimpleGoodsViewHolder holder = (SimpleGoodsViewHolder) convertView.getTag();
            holder.dateView.setText(items[position].getBrand().toString());
            holder.amountView.setText(items[position].getModel().toString());
            holder.titleView.setText(values[position]);
        }

        return convertView;
    }
}
