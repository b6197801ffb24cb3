/*
 * Returns the sales report screen to its first-tab state. It zeroes lastResult and dialogKind,
 * sets reportType and saveMode back to 1, shows only the first step icon and the first tab icon,
 * hides the save panel and both date rows, shows the other panel, and rewinds the brand and device
 * spinners to entry 0. It ends by letting the activity refresh which buttons are visible.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

/**
 * 恢复正常界面
 * 
 */
final class ResetTabClickListener implements View.OnClickListener {
    final SalesReportActivity activity;

    ResetTabClickListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }

    @Override
    public final void onClick(View view) {
        // 上次操作重置
        activity.lastResult = 0;
        activity.dialogKind = 0;
        activity.reportType = 1;
        activity.firstStepIcon.setVisibility(View.VISIBLE);
        activity.secondStepIcon.setVisibility(View.GONE);
        activity.thirdStepIcon.setVisibility(View.GONE);
        activity.fourthStepIcon.setVisibility(View.GONE);
        activity.saveMode = 1;
        activity.deviceSpinner.setSelection(0);
        activity.weekButtonIcon.setImageResource(AnimIds.tabIcon1);
        activity.savePanel.setVisibility(View.GONE);
        activity.otherPanel.setVisibility(View.VISIBLE);
        activity.todayRow.setVisibility(View.GONE);
        activity.monthRow.setVisibility(View.GONE);
        // 当前加盟商重置
        activity.brandSpinnerTop.setSelection(0);
        activity.deviceSpinner.setSelection(0);
        activity.updateButtonVisibility();
    }
}
