package com.torvenia.android.unicom.ui;

import android.view.View;

/**
 * Picks the end date: marks it as the field the date picker fills, then opens the picker.
 */
final class InfoReportTabTwoListener implements View.OnClickListener {
    final InfoReportActivity activity;

    InfoReportTabTwoListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pickState = 2;
        activity.showDatePicker();
    }
}
