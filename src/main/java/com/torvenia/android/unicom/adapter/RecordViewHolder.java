/*
 * Holds one record row's count, brand and model views, kept in the row's tag.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

final class RecordViewHolder {
	
	final RecordAdapter adapter;
	RecordViewHolder (RecordAdapter adapter){
		this.adapter = adapter;
	}

	TextView countView, nameView, dateView;

}
