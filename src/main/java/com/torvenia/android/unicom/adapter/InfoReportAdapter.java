/*
 * Supplies list rows for an array of SalesItem records, showing SKU code, date, unit and note.
 * After binding, it asks reportStore for the stored id/status pairs under the row's note and greys
 * the first three views when any pair has status "2". The holder of the last bound row is also
 * kept in the public holder field.
 */
package com.torvenia.android.unicom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.database.ReportStore;
import com.torvenia.android.unicom.ui.InfoReportActivity;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.List;

public final class InfoReportAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it refers to the most recently bound row, not to any
     * fixed one.
     */
    public InfoReportViewHolder holder;

    SalesItem items[];

    /**
     * Read once when the adapter is built, so InfoReportActivity.appDatabase must already be set
     * by then.
     */
    ReportStore reportStore = InfoReportActivity.appDatabase;

    Context context;

    String path = "/sdcard/zrwt/";

    public InfoReportAdapter(SalesItem items[], Context context) {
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

    /**
     * A newly inflated row keeps the layout's text colours; only a recycled row is reset to black
     * before the grey check, so grey can't carry over from its earlier position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.infoReportItem, null);
            holder = new InfoReportViewHolder(this);
            holder.nameView = ((TextView) convertView
                    .findViewById(ViewIds.nameText));
            holder.codeView = ((TextView) convertView
                    .findViewById(ViewIds.dateText));
            holder.statusView = ((TextView) convertView
                    .findViewById(ViewIds.codeText));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.noteText));
            // The note shown in dateView is also the key for the status lookup below.
            holder.nameView.setText(items[position].getSkuCode()
                    .toString());
            holder.codeView.setText(items[position].getDate().toString());
            holder.statusView.setText(items[position].getUnit().toString());
            holder.dateView.setText(items[position].getNote().toString());

            convertView.setTag(holder);
        } else {
            // A recycled row gets every field and its colour anew for this position.
            holder = (InfoReportViewHolder) convertView.getTag();
            holder.nameView.setText(items[position].getSkuCode()
                    .toString());
            holder.codeView.setText(items[position].getDate().toString());
            holder.statusView.setText(items[position].getUnit().toString());
            holder.dateView.setText(items[position].getNote().toString());
            holder.nameView.setTextColor(Color.BLACK);
            holder.codeView.setTextColor(Color.BLACK);
            holder.statusView.setTextColor(Color.BLACK);
        }

        // grey out the row when a stored record's status field is "2"
        List data = reportStore.getIdStatusPairsById(items[position].getNote());
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Each stored record is an "id|sta" string.
                String[] dd = ((String) data.get(i)).split("\\|");
                // A record without a '|' has no dd[1] and throws ArrayIndexOutOfBoundsException.
                // Example: ["9|1", "9|2"] greys the row at the second entry; the loop neither
                // stops nor undoes, so one "2" is enough.
                if (dd[1].equals("2")) {
                    holder.nameView.setTextColor(Color.GRAY);
                    holder.codeView.setTextColor(Color.GRAY);
                    holder.statusView.setTextColor(Color.GRAY);
                }
            }
        }

        return convertView;
    };

}
