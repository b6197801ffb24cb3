/*
 * Supplies list rows for sales records, each showing its serial number, a label shared by every
 * row, and a delete image. The delete image's SalesReportClickListener deletes that position's
 * serial from salesStore, asks the activity to drop the position and redraws.
 */
package com.torvenia.android.unicom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.database.SalesRecordDao;
import com.torvenia.android.unicom.ui.SalesReportActivity;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.List;

public final class SalesReportAdapter extends BaseAdapter {

	/**
	 * Built from the activity in the constructor; the click listener deletes through it.
	 */
	SalesRecordDao salesStore;

	int type;

	/**
	 * The same text goes into every row's label view.
	 */
	String label = "";

	StringBuffer buffer = new StringBuffer();

	List items;

	SalesReportActivity activity;

	/**
	 * Reassigned on each getView, so it points at the most recently bound row.
	 */
	SalesReportViewHolder holder;

	public SalesReportAdapter(SalesReportActivity activity, List items,
			int type, String label) {
		super();
		this.activity = activity;
		this.items = items;
		this.salesStore = new SalesRecordDao(activity);
		this.type = type;
		this.label = label;
	}

	public int getCount() {
		if (items == null)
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
		if (convertView == null) {
			holder = new SalesReportViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(LayoutIds.salesReportItem, null);

			holder.deleteButton = (ImageView) convertView
					.findViewById(ViewIds.deleteImage);

			holder.numberView = ((TextView) convertView
					.findViewById(ViewIds.serialNoText));
			holder.labelView = ((TextView) convertView
					.findViewById(ViewIds.modelText));

			convertView.setTag(holder);
		} else {
			holder = (SalesReportViewHolder) convertView.getTag();
		}
		// Bound on every call, so a view recycled for another row deletes that row.
		holder.deleteButton
				.setOnClickListener(new SalesReportClickListener(this,
						position));
		
		holder.numberView
			.setText(((SalesItem) this.items.get(position)).getSerialNo()+"");
		holder.labelView.setText(label);
		return convertView;
	}

}
