/*
 * Holds the single text view of a string list row, stored in the row's tag.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

final class StringViewHolder {

    final StringListAdapter adapter;

    StringViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;

}
