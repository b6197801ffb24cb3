/*
 * Fills a category grid from SizeBean items. Each cell shows the item's size label, its count and
 * a bundled icon chosen by position. Cells are recycled through a ProductClassifyViewHolder stored
 * in the view's tag.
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
import com.sl.pocketbook.bean.SizeBean;

import java.util.List;

/**
 * 用于GridView的数据渲染,这个类是分类的GridView
 */
public final class ProductClassifyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	// 绑定的数据源
	private List data;

	/**
	 * Looked up by position, so the grid must have at most five items; position 5 or higher would
	 * index past this array.
	 */
	private int[] iconResources = { R.drawable.i1, R.drawable.i2,
			R.drawable.i3, R.drawable.i4, R.drawable.screenall };

	public ProductClassifyAdapter(Context context, List data) {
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
		ProductClassifyViewHolder holder;
		if (convertView == null) {
			holder = new ProductClassifyViewHolder(this);
			convertView = inflater.inflate(R.layout.product_classify_grid_item,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.product_lib_grid_item_layout_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.product_lib_grid_item_layout_text);
			holder.count = (TextView) convertView
					.findViewById(R.id.product_lib_grid_item_phone_num);
			convertView.setTag(holder);
		} else {
			holder = (ProductClassifyViewHolder) convertView.getTag();
		}

		SizeBean sizeBean = (SizeBean) data.get(position);
		// SizeBean's size and count are read as fields directly, not through getters.
		holder.name.setText(sizeBean.size);
		// Concatenating with an empty string makes the count text, so it is not taken as a
		// resource id.
		holder.count.setText(sizeBean.count + "");

		int resid = iconResources[position];
		holder.icon.setImageDrawable(context.getResources().getDrawable(resid));

		return convertView;
	}
}
