/*
 * Supplies list rows for sales records, each showing serial number, model, brand and shop, a
 * checkbox and a delete image. Rows reuse a CheckableViewHolder stored in the view tag. Each bind
 * attaches a fresh CheckableClickListener, which deletes through salesStore, refills items for the
 * same type, hands the new list to the activity and then redraws.
 */
package com.torvenia.android.unicom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.database.SalesRecordDao;
import com.torvenia.android.unicom.ui.SalesReportActivity;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.List;

public final class CheckableSalesAdapter extends BaseAdapter {

    StringBuffer buffer = new StringBuffer();

    /**
     * Raw list of SalesItem; the click listener replaces it after a delete, and getView casts each
     * element.
     */
    List items;

    SalesReportActivity activity;

    /**
     * Shared with the click listener, which deletes and reloads records through it.
     */
    SalesRecordDao salesStore;

    SalesReportActivity salesActivity = new SalesReportActivity();

    /**
     * Save mode used to reload items after a delete; the listener passes it on as text, e.g. 2
     * becomes "2".
     */
    int type;

    public CheckableSalesAdapter(SalesReportActivity activity, List items,
                                 int type, SalesRecordDao salesStore) {
        super();
        this.activity = activity;
        this.items = items;
        this.salesStore = salesStore;
        this.type = type;

    }

    /**
     * A null list yields zero rows rather than failing.
     */
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * All text and the checkbox are set on every call, whether the view is inflated or recycled,
     * so a row always shows the content of its current position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableViewHolder holder;
        if (convertView == null) {
            holder = new CheckableViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The row's views are looked up only here; recycled rows get them back from the tag.
            convertView = inflater.inflate(LayoutIds.checkableSalesItem, null);

            holder.deleteButton = (ImageView) convertView
                    .findViewById(ViewIds.deleteImage);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(ViewIds.selectCheckBox);
            holder.numberView = ((TextView) convertView
                    .findViewById(ViewIds.serialNoText));
            holder.amountView = ((TextView) convertView
                    .findViewById(ViewIds.modelText));
            holder.dateView = ((TextView) convertView
                    .findViewById(ViewIds.brandText));
            holder.labelView = ((TextView) convertView
                    .findViewById(ViewIds.shopText));
            convertView.setTag(holder);
        } else {
            holder = (CheckableViewHolder) convertView.getTag();
        }

            // Appending "" turns a null serial, model or brand into the text "null" instead of
            // passing null.
            holder.numberView
                    .setText(((SalesItem) this.items.get(position)).getSerialNo()
                            + "");
            holder.amountView
                    .setText(((SalesItem) this.items.get(position)).getModel()
                            + "");
            holder.dateView
                    .setText(((SalesItem) this.items.get(position)).getBrand() + "");
            // Every bound row shows its checkbox as checked; no per-item state is read.
            holder.checkBox.setChecked(true);

            holder.labelView
                    .setText(((SalesItem) this.items.get(position)).getShop());

            // A new listener on each bind ties the delete image to this holder, whose number view
            // then holds this row's serial.
            holder.deleteButton
                    .setOnClickListener(new CheckableClickListener(this, holder));

        return convertView;
    }
}
