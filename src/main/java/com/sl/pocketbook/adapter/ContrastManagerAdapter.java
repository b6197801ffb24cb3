/*
 * Backs the comparison-management list, where each row shows a product's name, keywords and remote
 * icon, plus a checkbox and a delete button. getView reuses recycled rows through their
 * ContrastViewHolder. It attaches a ContrastDeleteListener that calls back into the hosting
 * ContrastManagerActivity. The selection map passed in by the caller is shared and filled while
 * rows bind: up to three flagged products are recorded by row position. A flagged row's checkbox
 * shows whether its position is in that map.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.ContrastManagerActivity;
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.torvenia.common.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对比管理界面ListView Adapter
 *
 */
public class ContrastManagerAdapter extends BaseAdapter {

	private static final String LOG_TAG = LogTag.tagFor(ContrastManagerAdapter.class);

	public ArrayList items;
	/**
	 * Held by reference, not copied: getView adds position-to-product-id entries here, so the
	 * caller sees rows selected during binding.
	 */
	private Map selectedItems = null;
	private Context context;
	private List data;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	ContrastManagerActivity activity;

	public ContrastManagerAdapter(Context context, ArrayList data, Map items) {
		this.items = new ArrayList();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		// The context must be a ContrastManagerActivity, since any other context fails this cast
		// when the adapter is built.
		this.activity = (ContrastManagerActivity) this.context;
		this.selectedItems = items;
		// Shows the launcher icon while an image loads and when its URI is empty, and caches
		// loaded images in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().build();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		final ProductBean bean;
		ContrastViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the view supplied by ListView is
		// null.
		if (convertView == null) {
			holder = new ContrastViewHolder(this);
			convertView = inflater.inflate(
					R.layout.contrast_manager_layout_item, null);
			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder.icon = (ImageView) convertView
					.findViewById(R.id.contrast_manager_layout_item_imageview);
			holder.title = (TextView) convertView
					.findViewById(R.id.contrast_manager_layout_item_title);
			holder.message = (TextView) convertView
					.findViewById(R.id.contrast_manager_layout_item_message);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.contrast_manager_layout_item_checkbox);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.recent_del_btn);
			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the holder stored at inflation, so every field below is reset
			// for the new position.
			holder = (ContrastViewHolder) convertView.getTag();
		}

		bean = (ProductBean) data.get(position);
		// A fresh listener is set on each bind; otherwise a recycled button would still delete the
		// product of the row it showed before.
		holder.deleteButton.setOnClickListener(new ContrastDeleteListener(this, bean));
		if ("1".equals(bean.getIsAdd())) {
			// While fewer than three positions are recorded, each flagged row records itself and
			// is checked. For example, flagged rows 0, 2 and 4 bound in order fill the map, and a
			// flagged row 6 then finds size 3. Re-binding an already recorded row only replaces
			// its entry, so the size does not grow.
			if (selectedItems.size() < 3) {
				System.out.println("====");
				selectedItems.put(position, bean.getProId());
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
				// Once three are recorded, the row is checked only if its position is one of the
				// map's keys, which are the boxed Integer positions put above.
				for (Map.Entry entry : (Set<Map.Entry>) selectedItems
						.entrySet()) {
					if (position == (Integer) entry.getKey()) {
						holder.checkBox.setChecked(true);
					}
				}
			}
			// Flagged titles use the pkisadd color and others black; both branches set it because
			// a recycled title keeps its last color.
			holder.title.setTextColor(context.getResources().getColor(R.color.pkisadd));
		} else {
			// Unflagged rows are always unchecked and are not added to the selection map.
			holder.checkBox.setChecked(false);
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
		}

		holder.title.setText(bean.getName());
		holder.message.setText(bean.getKeywords());

		ImageHelper.displayImage(AppUtils.completeUrl(bean.getIcon()),
				holder.icon, imageOptions, null);
		

		return convertView;
	}

}
