/*
 * Lists QuestionBean items, putting each question's text into a you_ask_my_answer_layout_item row.
 * When constructed with flag 1 it also fills the row's replied label: a colored span for answered
 * questions and the not_isreplied string otherwise. Any other flag leaves that view untouched.
 * Rows are recycled through QuestionViewHolder.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.QuestionBean;

import java.util.List;

public final class QuestionAdapter extends BaseAdapter {
	private List				data			= null;
	private LayoutInflater		inflater;
	private Context				context;
	/**
	 * Set once from the constructor's flag; only the value 1 turns on the replied label.
	 */
	private int					type			= 0;

	public final int getCount() {
		return this.data.size();
	}

	public final Object getItem(int position) {
		return this.data.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			holder = new QuestionViewHolder(this);
			convertView = inflater.inflate(R.layout.you_ask_my_answer_layout_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.search_history_item_text);
			holder.isReplied = (TextView) convertView.findViewById(R.id.txt_flag_isreplied);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		QuestionBean item = (QuestionBean) this.data.get(position);
		holder.title.setText(item.getQuestion());
		// With a flag other than 1 the isReplied view keeps whatever text and visibility the
		// layout or a previously bound row gave it.
		if (this.type == 1) {
			if (item.getIsReplied() == 1) {
				SpannableString style = new SpannableString("已回答");
				// The span covers the whole label, from index 0 to its length.
				style.setSpan(new ForegroundColorSpan(-65281), 0, style.length(), 33);
				holder.isReplied.setText(style);
				holder.isReplied.setVisibility(View.VISIBLE);
			} else {
				holder.isReplied.setText(R.string.not_isreplied);
				holder.isReplied.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public QuestionAdapter(Context context, List data, int flag) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.data = data;
		this.type = flag;
	}
}
