package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.FavoriteBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.sl.pocketbook.view.ProductLibraryFragment;
import com.torvenia.common.LogTag;

import java.util.List;

/**
 * 商品库界面的Adapter
 *
 */
public class ProductLibraryAdapter extends BaseAdapter {

	// 输入数据源
	private List data;

	final static String LOG_TAG = LogTag.tagFor(ProductLibraryAdapter.class);

	// 显示Fragment
	ProductLibraryFragment fragment;

	private LayoutInflater inflater;

	private DisplayImageOptions imageOptions;

	private Context context;

	/**
	 * Data holds FavoriteBean items. Rows with no image URL show the launcher icon, and images are
	 * cached in memory and on disk.
	 */
	public ProductLibraryAdapter(Context context, ProductLibraryFragment fragment, List data) {
		super();

		this.context = context;
		this.fragment = fragment;
		this.data = data;

		inflater = LayoutInflater.from(this.context);
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory().cacheOnDisc().build();
		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each row shows the favourite's name, keywords and image, plus a delete button for that item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		ProductLibraryViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the view supplied by ListView is
		// null.
		if (convertView == null) {
			holder = new ProductLibraryViewHolder(this);
			convertView = inflater.inflate(R.layout.my_collect_product_library_item,
					null);

			holder.deleteButton = (Button) convertView
					.findViewById(R.id.recent_del_btn);
			holder.title = (TextView) convertView
					.findViewById(R.id.search_home_item_title);
			holder.message = (TextView) convertView
					.findViewById(R.id.search_home_item_message);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.search_home_item_imageview);
			// The icon is shown whatever the layout's default.
			holder.icon.setVisibility(View.VISIBLE);
			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			holder = (ProductLibraryViewHolder) convertView.getTag();
		}

		FavoriteBean bean = (FavoriteBean) data.get(position);
		holder.title.setText(bean.getName());
		holder.message.setText(bean.getKeywords());
		
		ImageHelper.displayImage(AppUtils.completeUrl(bean.getImgUrl()),
				holder.icon, imageOptions, null);
		
		// Rebound each time so a recycled row acts on the favourite it now shows.
		holder.deleteButton.setOnClickListener(new ProductLibraryClickListener(this, bean));
		return convertView;
	}

}
