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
import com.sl.pocketbook.bean.ProductType;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;

import java.util.List;

/**
 * 显示商品分类的GridView的数据适配器
 */
public final class ProductTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions imageOptions;

	// 绑定的数据源
	private List data = null;
	private int index = 0;

	/**
	 * Data holds ProductType items. Missing icon URLs show the launcher icon, and images are
	 * cached in memory and on disk.
	 */
	public ProductTypeAdapter(Context context, List data) {
		super();

		this.data = data;
		this.context =context;
		inflater = LayoutInflater.from(this.context);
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

	/**
	 * Reuses the classify grid layout, showing the type name, its count and its icon.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		ProductTypeViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the view supplied by ListView is
		// null.
		if (convertView == null) {
			holder = new ProductTypeViewHolder(this);
			convertView = inflater.inflate(R.layout.product_classify_grid_item,
					null);

			// 渲染到商品类型的头像
			holder.icon = (ImageView) convertView
					.findViewById(R.id.product_lib_grid_item_layout_img);
			// 商品类别名称(例如相机)
			holder.name = (TextView) convertView
					.findViewById(R.id.product_lib_grid_item_layout_text);
			// 商品数量
			holder.count = (TextView) convertView
					.findViewById(R.id.product_lib_grid_item_phone_num);
			convertView.setTag(holder);
		} else {
			holder = (ProductTypeViewHolder) convertView.getTag();
		}

		ProductType productType = (ProductType) data.get(position);
		holder.name.setText(productType.getName());
		// Appending " " makes a string, so setText does not read the count as a resource id; the
		// trailing space is shown.
		holder.count.setText(productType.getCount() + " ");

		ImageHelper.displayImage(AppUtils.completeUrl(productType.getIcon()),
				holder.icon, imageOptions, null);
		return convertView;
	}

}
