package com.torvenia.android.unicom.ui;

import android.view.View;

/**
 * Selects tab 1 and lets the activity redraw for it.
 */
final class InfoReportTabOneListener implements View.OnClickListener {
    final InfoReportActivity activity;

    InfoReportTabOneListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tabIndex = 1;
        activity.switchTab();
    }
}
