package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.FavoriteBean;
import com.sl.pocketbook.view.SellClassRoomFragment;
import com.torvenia.common.LogTag;

import java.util.List;

/**
 * 选购教室列表适配器类
 *
 */
public class SellClassRoomAdapter extends BaseAdapter {

	final static String LOG_TAG = LogTag.tagFor(SellClassRoomAdapter.class);
	// 输入数据源
	private List data;

	// 显示Fragment
	SellClassRoomFragment fragment;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * The fragment receives delete clicks; data holds FavoriteBean items, which getView casts to.
	 */
	public SellClassRoomAdapter(Context context, SellClassRoomFragment fragment, List data) {
		super();

		this.context = context;
		this.fragment = fragment;
		this.data = data;

		inflater = LayoutInflater.from(this.context);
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
	 * Each row shows the favourite's name and a delete button bound to that row's item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		SellClassRoomViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the view supplied by ListView is
		// null.
		if (convertView == null) {
			holder = new SellClassRoomViewHolder(this);
			convertView = inflater.inflate(R.layout.sell_class_room_item,
					null);
			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder.title = (TextView) convertView
					.findViewById(R.id.search_history_item_text);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.recent_del_btn);
			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			holder = (SellClassRoomViewHolder) convertView.getTag();
		}
		FavoriteBean bean = (FavoriteBean) data.get(position);
		holder.title.setText(bean.getName());
		// The listener is replaced on each bind so a recycled row deletes its current item, not
		// the one it was first made for.
		holder.deleteButton
				.setOnClickListener(new SellClassRoomDeleteListener(this, bean));
		return convertView;
	}

}
