/*
 * Supplies list rows for an array of SalesItem records, showing district name, date, district
 * code, reason, state, latitude and longitude with Chinese labels. A new row has its views found
 * and stored in a GoodsDetailViewHolder in the tag, and a recycled row takes that holder back.
 * Both branches then write the same content for the position, and city name and code are set but
 * hidden.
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

public final class GoodsDetailAdapter extends BaseAdapter {

    /**
     * Fixed when the adapter is built; positions index straight into it.
     */
    SalesItem items[];
    /**
     * One slot per item, all null when the adapter is built.
     */
    public String[] values;

    Context context;

    public GoodsDetailAdapter(SalesItem items[], Context context) {
        super();
        this.items = items;
        // A null items array fails here with NullPointerException, since its length is read.
        values = new String[items.length];
        this.context = context;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.goodsDetailItem, null);
            GoodsDetailViewHolder holder = new GoodsDetailViewHolder(this);

            // Field names don't match what the views show: codeView is found by the date id and
            // shows the date, dateView by the code id and shows the district code, and
            // distanceView and levelView show city name and code.
            holder.nameView = ((TextView) convertView
                    .findViewById(ViewIds.nameText));
            holder.codeView = ((TextView) convertView
                    .findViewById(ViewIds.dateText));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.codeText));
            holder.distanceView = ((TextView) convertView
                    .findViewById(ViewIds.cityNameText));
            holder.levelView = ((TextView) convertView
                    .findViewById(ViewIds.cityCodeText));
            holder.latitudeView = ((TextView) convertView
                    .findViewById(ViewIds.latitudeText));
            holder.longitudeView = ((TextView) convertView
                    .findViewById(ViewIds.longitudeText));
            holder.reasonView = ((TextView) convertView
                    .findViewById(ViewIds.reasonText));
            holder.stateView = ((TextView) convertView
                    .findViewById(ViewIds.stateText));
            // Because of the toString calls, a null district name, date, district code, city name
            // or city code throws NullPointerException.
            holder.nameView
                    .setText(items[position].getDistrictName().toString());
            holder.codeView.setText(items[position].getDate().toString());
            holder.dateView.setText(items[position].getDistrictCode()
                    .toString());
            holder.distanceView.setText(items[position].getCityName()
                    .toString());
            holder.levelView.setText(items[position].getCityCode()
                    .toString());
            // City name and code are written but hidden; visibility is set on every bind, so a
            // recycled row stays hidden too.
            holder.distanceView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);

            // Cost feeds the reason line: a non-empty value follows the label, e.g. cost "late"
            // gives 原因：late, while null or "" leaves only the label.
            if (items[position].getCost() != null
                    && !items[position].getCost().equals("")) {
                holder.reasonView.setText("原因："
                        + items[position].getCost().toString());
            } else {
                holder.reasonView.setText("原因:");
            }

            // Profit feeds the state line in the same way: non-empty text follows the label, null
            // or "" shows only the label.
            if (items[position].getProfit() != null
                    && !items[position].getProfit().equals("")) {
                holder.stateView.setText("状态："
                        + items[position].getProfit().toString());
            } else {
                holder.stateView.setText("状态：");
            }

            // The parser keeps <latitude> in store address and <longitude> in store code; null or
            // empty shows only the label.
            if (items[position].getStoreAddress() != null
                    && !items[position].getStoreAddress().equals("")) {
                holder.latitudeView.setText("纬度："
                        + items[position].getStoreAddress().toString());
            } else {
                holder.latitudeView.setText("纬度：");
            }

            if (items[position].getStoreCode() != null
                    && !items[position].getStoreCode().equals("")) {
                holder.longitudeView.setText("经度："
                        + items[position].getStoreCode().toString());
            } else {
                holder.longitudeView.setText("经度：");
            }

            // Storing the holder lets the else branch skip the view lookups.
            convertView.setTag(holder);
        } else {

            // Binds exactly the same fields as the inflate branch; a change to one branch must be
            // made in the other, or new and recycled rows will differ.
            GoodsDetailViewHolder holder = (GoodsDetailViewHolder) convertView
                    .getTag();
            holder.nameView
                    .setText(items[position].getDistrictName().toString());
            holder.codeView.setText(items[position].getDate().toString());
            holder.dateView.setText(items[position].getDistrictCode()
                    .toString());
            holder.distanceView.setText(items[position].getCityName()
                    .toString());
            holder.levelView.setText(items[position].getCityCode()
                    .toString());
            holder.distanceView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);

            if (items[position].getCost() != null
                    && !items[position].getCost().equals("")) {
                holder.reasonView.setText("原因："
                        + items[position].getCost().toString());
            } else {
                holder.reasonView.setText("原因:");
            }

            if (items[position].getProfit() != null
                    && !items[position].getProfit().equals("")) {
                holder.stateView.setText("状态："
                        + items[position].getProfit().toString());
            } else {
                holder.stateView.setText("状态：");
            }

            if (items[position].getStoreAddress() != null
                    && !items[position].getStoreAddress().equals("")) {
                holder.latitudeView.setText("纬度："
                        + items[position].getStoreAddress().toString());
            } else {
                holder.latitudeView.setText("纬度：");
            }

            if (items[position].getStoreCode() != null
                    && !items[position].getStoreCode().equals("")) {
                holder.longitudeView.setText("经度："
                        + items[position].getStoreCode().toString());
            } else {
                holder.longitudeView.setText("经度：");
            }
        }

        return convertView;
    }

}
