package com.torvenia.android.unicom.ui;

import android.view.View;

/**
 * Picks the start date: marks it as the field the date picker fills, then opens the picker.
 */
final class InfoReportTabOneListener implements View.OnClickListener {
    final InfoReportActivity activity;

    InfoReportTabOneListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pickState = 1;
        activity.showDatePicker();
    }
}
