/*
 * Fills a grid of network types, one cell per NetworkBean, showing its type name, its count and a
 * bundled icon. The icon is chosen by the cell's position. Cells are recycled through a
 * NetworkViewHolder stored as the view's tag.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.NetworkBean;

import java.util.List;

/**
 * 用于网络类型的GridView的数据渲染,
 *
 *
 */
public final class NetworkAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	// 绑定的数据源
	private List data;

	/**
	 * Indexed directly by position, so the bound list must hold at most five items; a sixth cell
	 * would read past this array.
	 */
	private int[] iconResources = { R.drawable.net_21, R.drawable.net_42,
			R.drawable.tdd_net, R.drawable.fdd_net, R.drawable.screenall };

	public NetworkAdapter(Context context, List data) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NetworkViewHolder holder;
		// New cells are inflated without a parent; recycled ones return the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new NetworkViewHolder(this);
			convertView = inflater.inflate(R.layout.product_network_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.product_lib_network_icon_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.product_lib_network_txt_item);
			holder.count = (TextView) convertView
					.findViewById(R.id.product_lib_network_num_item);
			convertView.setTag(holder);
		} else {
			holder = (NetworkViewHolder) convertView.getTag();
		}

		NetworkBean bean = (NetworkBean) data.get(position);
		holder.name.setText(bean.getNetType());
		// Appending an empty string turns the count into text, so setText takes it as characters
		// rather than as a resource id.
		holder.count.setText(bean.getCount() + "");

		int resid = iconResources[position];
		holder.icon.setImageDrawable(context.getResources().getDrawable(resid));

		return convertView;
	}
}
