/*
 * Shows five parameter rows from the addcontrast_parameter_layout_item layout with no backing
 * data, and doubles as the click listener for each row's image view. Clicking that image only
 * shows a short toast; nothing is removed and the row count stays at five.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.pocketbook.R;

public final class ContrastParameterAdapter extends BaseAdapter implements View.OnClickListener {
	private Context				context;
	private LayoutInflater		inflater;

	public final int getCount() {
		return 5;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ContrastParameterViewHolder holder;
		// The holder is created, filled and tagged only on first inflation, so the click listener
		// is attached once per row view and recycled rows keep it.
		if (convertView != null) {
			holder = (ContrastParameterViewHolder) convertView.getTag();
		} else {
			holder = new ContrastParameterViewHolder(this);
			convertView = inflater.inflate(R.layout.addcontrast_parameter_layout_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.addcontrast_parameter_layout_item_text);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.addcontrast_parameter_layout_item_imageview);
			holder.imageView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		return convertView;
	}

	public ContrastParameterAdapter(Context c) {
		this.context = c;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.addcontrast_parameter_layout_item_imageview:
				Toast.makeText(this.context, "删除参数", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
