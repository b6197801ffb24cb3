/*
 * Shows the text of each PushMessage in the given list as one row, reusing recycled row views
 * together with the MessageViewHolder kept in their tag.
 */
package com.torvenia.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.pocketbook.R;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list, not a copy; the caller adds items and calls notifyDataSetChanged,
	 * and getView casts every element to PushMessage.
	 */
	private List messages = null;
	
	public MessageListAdapter(Context context, List messageList)  {
		inflater = LayoutInflater.from(context);
		this.messages = messageList;
	}
	
	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int i) {
		// Returns the position itself, not the PushMessage stored at it.
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		MessageViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; the holder put in its
		// tag spares later findViewById calls.
		if (view == null) {
			holder = new MessageViewHolder(this);
			view = inflater.inflate(R.layout.push_message_list_item, null);
			holder.titleView = (TextView) view.findViewById(R.id.push_message_item_title);
			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}
		PushMessage currMessage = (PushMessage) messages.get(i);
		holder.titleView.setText(currMessage.getText());
		return view;
	}

}
