/*
 * Caches the child views of one comparison row, so findViewById runs only when that row is first
 * inflated; it also keeps the owning adapter.
 */
package com.sl.pocketbook.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

	final class ContrastViewHolder {
	    CheckBox checkBox;
	    Button deleteButton;
	    TextView title;
	    TextView message;
	    ImageView icon;

		final ContrastManagerAdapter adapter;

		ContrastViewHolder(ContrastManagerAdapter adapter) {
			super();
			this.adapter = adapter;
		}
};
