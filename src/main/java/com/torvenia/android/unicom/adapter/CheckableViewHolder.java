/*
 * Holds the looked-up views of one checkable sales row, kept in the row's tag so recycled rows
 * skip findViewById.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CheckableViewHolder {

    TextView numberView, amountView, dateView, labelView;

    ImageView deleteButton;

    CheckBox checkBox;

    final CheckableSalesAdapter adapter;

    public CheckableViewHolder(CheckableSalesAdapter adapter) {
        this.adapter = adapter;
    }

}
