/*
 * Backs the notification-center list, one row per MessageBean in the caller's list. Each row shows
 * the sender's user name, the add date and the message title. Unread messages show an extra marker
 * image. Rows are recycled through a NotifyCenterViewHolder kept in the view's tag.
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
import com.sl.pocketbook.bean.MessageBean;

import java.util.List;

/**
 * 通知中心Fragment的ListView绑定的Data Adapter
 *
 */
public final class NotifyCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	// 显示通知的内容
	private List data = null;

	/**
	 * The caller's list is stored as is, so the adapter reads whatever that list holds when the
	 * list view asks for rows.
	 */
	public NotifyCenterAdapter(Context context, List messageList) {
		super();
		data = messageList;
		inflater = LayoutInflater.from(context);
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
		NotifyCenterViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new NotifyCenterViewHolder(this);
			convertView = inflater.inflate(R.layout.notify_center_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.notify_center_item_title_text);
			holder.date = (TextView) convertView
					.findViewById(R.id.notify_center_item_date_text);
			holder.content = (TextView) convertView
					.findViewById(R.id.notify_center_item_content_text);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.notify_center_item_icon);
			holder.image = (ImageView) convertView
					.findViewById(R.id.notify_center_item_image);
			convertView.setTag(holder);
		} else {
			holder = (NotifyCenterViewHolder) convertView.getTag();
		}

		MessageBean bean = (MessageBean) data.get(position);
		// A read status of 1 hides the marker; any other value shows it. INVISIBLE keeps the
		// marker's space, so row layout does not shift. Both branches are needed because a
		// recycled row keeps its last visibility.
		if (bean.getReadStatus() == 1) {
			holder.image.setVisibility(View.INVISIBLE);
		} else {
		    holder.image.setVisibility(View.VISIBLE);
		}
        
		// The title view gets the user name, while the content view gets the message's own title.
		holder.title.setText(bean.getUserName());
		holder.date.setText(bean.getAddDate());
		holder.content.setText(bean.getTitle());

		return convertView;
	}

}
