/*
 * Holds the four text views of one info report row; InfoReportAdapter stores it in the row's tag
 * and recolours these views, and each has a getter.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

public final class InfoReportViewHolder {

    final InfoReportAdapter adapter;

    public InfoReportViewHolder(InfoReportAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView, codeView, statusView, dateView;

    public final TextView getDateView() {
        return dateView;
    }

    public final TextView getNameView() {
        return nameView;
    }

    public final TextView getCodeView() {
        return codeView;
    }

    public final TextView getStatusView() {
        return statusView;
    }

}
