/*
 * Handles clicks on the two date inputs by recording which one was tapped in datePickTarget (1 for
 * startDateInput, 2 for endDateInput), then calling showDatePicker. Clicks on any other view do
 * nothing.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.ViewIds;

/**
 * 日期点击监听器
 * 处理开始日期和结束日期的日期选择
 */
final class TabClickListener implements View.OnClickListener {
    final SalesReportActivity activity;

    TabClickListener(SalesReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v.getId() == ViewIds.startDateInput)
        {
            activity.datePickTarget = 1;
            activity.showDatePicker();
        } else if (v.getId() == ViewIds.endDateInput)
        {
            activity.datePickTarget = 2;
            activity.showDatePicker();
        }
    }
}
