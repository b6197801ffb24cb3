/*
 * Fills the brand grid from ProductBrandBean items. Each cell shows the brand's count and a remote
 * icon loaded through ImageHelper. Cells are recycled through a ProductLibraryGridViewHolder
 * stored in the view's tag.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.ProductBrandBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;

import java.util.List;

/**
 * 品牌视图Adapter
 *
 */
public final class ProductLibraryGridAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Selects whether cell names are shown; 1 hides them and any other value shows them.
	 */
	private int labelMode;
	// 绑定的数据源
	private List data;

	private DisplayImageOptions imageOptions;

	public ProductLibraryGridAdapter(Context context, List data) {
		super();
		// The constructor sets labelMode to 1 and nothing here changes it, so getView always hides
		// the name view.
		this.labelMode = 1;
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		// Shows the launcher icon while loading and for an empty URI; images are cached in memory
		// and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory().cacheOnDisc().build();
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
		
		ProductLibraryGridViewHolder holder;
		if (convertView == null) {
			holder = new ProductLibraryGridViewHolder(this);
			convertView = inflater.inflate(R.layout.product_library_grid_item,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.product_library_grid_item_layout_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.product_library_grid_item_layout_text);
			holder.count = (TextView) convertView
					.findViewById(R.id.product_library_grid_item_phone_num);
			convertView.setTag(holder);
		} else {
			holder = (ProductLibraryGridViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled cell keeps its previous state.
		if(labelMode == 1){
			holder.name.setVisibility(View.GONE);
		}else{
			holder.name.setVisibility(View.VISIBLE);
		}
		
		ProductBrandBean productBrandBean= (ProductBrandBean) data.get(position);
		holder.count.setText(productBrandBean.getCount() + "");

		// The stored icon path is completed into a full URL before loading.
		ImageHelper.displayImage(AppUtils.completeUrl(productBrandBean.getIcon()),
				holder.icon, imageOptions, null);
		
		return convertView;
	}

}
