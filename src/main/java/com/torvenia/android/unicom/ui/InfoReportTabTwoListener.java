package com.torvenia.android.unicom.ui;

import android.view.View;

/**
 * Selects tab 2 and lets the activity redraw for it.
 */
final class InfoReportTabTwoListener implements View.OnClickListener {
    final InfoReportActivity activity;

    InfoReportTabTwoListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tabIndex = 2;
        activity.switchTab();
    }
}
