/*
 * Caches a question row's title and replied-label views in the row tag for reuse.
 */
package com.sl.pocketbook.adapter;

import android.widget.TextView;

final class QuestionViewHolder {
	final QuestionAdapter	adapter;
	TextView				title;
	TextView				isReplied;

	QuestionViewHolder(QuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
