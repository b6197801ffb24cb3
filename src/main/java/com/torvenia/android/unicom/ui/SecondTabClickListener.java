package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

// 切换到第二个标签页
final class SecondTabClickListener implements View.OnClickListener {
    final SalesReportActivity activity;

    SecondTabClickListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }

    /**
     * The second tab sets reportType 2 and lastResult 1. Of the action buttons, only search stays
     * visible; todayRow is shown and monthRow hidden. setSelection(0) at the end can trigger the
     * spinner's selection listener.
     */
    public final void onClick(View view) {
        activity.lastResult = 1;
        activity.dialogKind = 0;
        activity.reportType = 2;
        activity.firstStepIcon.setVisibility(View.GONE);
        activity.secondStepIcon.setVisibility(View.VISIBLE);
        activity.thirdStepIcon.setVisibility(View.GONE);
        activity.fourthStepIcon.setVisibility(View.GONE);

        activity.weekButtonIcon.setImageResource(AnimIds.tabIcon2);
        activity.otherPanel.setVisibility(View.GONE);

        activity.todayRow.setVisibility(View.VISIBLE);
        activity.monthRow.setVisibility(View.GONE);

        activity.searchButton.setVisibility(View.VISIBLE);
        activity.clearButton.setVisibility(View.GONE);
        activity.editButton.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        activity.queryButton.setVisibility(View.GONE);
        activity.nextPageButton.setVisibility(View.GONE);
        activity.panelView.setVisibility(View.VISIBLE);
        activity.searchRow.setVisibility(View.GONE);
        activity.deviceSpinner.setSelection(0);
    }
}
