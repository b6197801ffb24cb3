/*
 * Backs a list with ten placeholder rows of the answer_record_item layout: the count is fixed at
 * ten, no data is held, and getView only inflates a row or reuses one without binding any content.
 */
package com.sl.pocketbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sl.pocketbook.R;

public final class AnswerRecordAdapter extends BaseAdapter {
	private Context				context;
	private LayoutInflater		inflater;

	public final int getCount() {
		return 10;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView is returned unchanged, so reused rows keep whatever the layout
	 * inflated with.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.answer_record_item, null);
		}
		return convertView;
	}

	public AnswerRecordAdapter(Context c) {
		this.context = c;
		this.inflater = LayoutInflater.from(c);
	}
}
