/*
 * Supplies list rows for an array of SalesItem orders, showing shop, person, a success or failure
 * result, brand, model, discount, region and serial number. The result text comes from the item's
 * memo, and every bind logs that memo.
 */
package com.torvenia.android.unicom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

public final class OrderAdapter extends BaseAdapter {

    SalesItem items[];

    Context context;

    String path = "/sdcard/zrwt/";

    public OrderAdapter(SalesItem items[], Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    /**
     * A null array throws NullPointerException here; an empty one gives zero rows.
     */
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
     * Views are looked up only when a view is inflated; a recycled view reuses the holder from its
     * tag, and content is bound for the current position in both cases.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.orderItem, null);

            holder = new OrderViewHolder(this);
            // Holder names differ from what they show: codeView shows the person, resultView the
            // result, dateView the brand, amountView the model, addressView the discount,
            // remarkView the region and numberView the serial.
            holder.nameView = ((TextView) convertView
                    .findViewById(ViewIds.orderShopText));
            holder.codeView = ((TextView) convertView
                    .findViewById(ViewIds.orderPersonText));
            holder.resultView = ((TextView) convertView
                    .findViewById(ViewIds.shopText));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.brandText));
            holder.amountView = ((TextView) convertView
                    .findViewById(ViewIds.modelText));
            holder.addressView = ((TextView) convertView
                    .findViewById(ViewIds.discountText));
            holder.remarkView = ((TextView) convertView
                    .findViewById(ViewIds.regionText));
            holder.numberView = ((TextView) convertView
                    .findViewById(ViewIds.orderSerialNoText));
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
            holder.nameView.setText(items[position].getShop());
            holder.codeView.setText(items[position].getPerson());

            // A memo counts as success only when it parses to a nonzero int: "1" or "-3" gives 成功;
            // "0", null or "" gives 失败; a non-numeric memo such as "ok" throws
            // NumberFormatException from Integer.valueOf.
            if (items[position].getMemo() != null
                    && !items[position].getMemo().equals("")
                    && Integer.valueOf(items[position].getMemo()) != 0) {
                holder.resultView.setText("成功");
            } else {
                holder.resultView.setText("失败");
            }

            // Runs on every bind with tag "a", so scrolling logs one line per row shown.
            Log.i("a", "getState = " + items[position].getMemo());
            holder.dateView.setText(items[position].getBrand());
            holder.amountView.setText(items[position].getModel());
            holder.addressView.setText(items[position].getDiscount());
            holder.remarkView.setText(items[position].getRegion());
            holder.numberView.setText(items[position].getSerialNo());

        return convertView;
    }

}
