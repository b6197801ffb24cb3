/*
 * Holds one sales report row's serial text, label text and delete image, kept in the row's tag.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SalesReportViewHolder {

	TextView numberView, labelView;

	ImageView deleteButton;

	final SalesReportAdapter adapter;

	SalesReportViewHolder(SalesReportAdapter adapter) {
		this.adapter = adapter;
	}

}
