/*
 * Supplies list rows for an array of SalesItem records, showing count, brand, model, a success or
 * failure result and district. Views are found once per inflated row and kept in a StateViewHolder
 * tag, then every bind, new or recycled, writes all five texts for the position.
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

public final class StateAdapter extends BaseAdapter {

    SalesItem items[];

    Context context;

    String path = "/sdcard/zrwt/";

    public StateAdapter(SalesItem items[], Context context) {
        super();
        this.items = items;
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
        StateViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.stateItem, null);
            holder = new StateViewHolder(this);
            holder.numberView = ((TextView) convertView
                    .findViewById(ViewIds.stateNumText));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.stateBrandText));
            holder.amountView = ((TextView) convertView
                    .findViewById(ViewIds.stateModelText));
            holder.resultView = ((TextView) convertView
                    .findViewById(ViewIds.resultText));
            // statusView is found by the district id and shows the district; dateView shows the
            // brand and amountView the model.
            holder.statusView = ((TextView) convertView
                    .findViewById(ViewIds.districtText));
            convertView.setTag(holder);

        } else {
            holder = (StateViewHolder) convertView.getTag();

        }
        // String.valueOf turns the count into text, e.g. 7 into "7"; the StringBuilder wrap yields
        // the same string.
        holder.numberView.setText(new StringBuilder(String
                .valueOf(items[position].getNum())).toString());
        holder.dateView.setText(items[position].getBrand().toString());

        holder.amountView.setText(items[position].getModel().toString());

        // Success needs a memo that parses to a nonzero int: "2" gives 成功; "0", null or "" gives
        // 失败; a non-numeric memo throws NumberFormatException.
        if (items[position].getMemo() != null
                && !items[position].getMemo().equals("")
                && Integer.valueOf(items[position].getMemo()) != 0) {
            holder.resultView.setText("成功");
        } else {
            holder.resultView.setText("失败");
        }

        // A null district throws NullPointerException through toString.
        holder.statusView.setText(items[position].getDistrict().toString());

        return convertView;
    }
}
