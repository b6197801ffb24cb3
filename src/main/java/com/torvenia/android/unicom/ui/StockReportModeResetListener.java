/*
 * Returns the screen to mode 0. The first icon and layout are shown and the other two are hidden,
 * and the fourth icon gets its default image. The toolbar offers submit, save and the paging icons
 * while reset, clear and query are hidden, and inputList is made visible again.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

final class StockReportModeResetListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportModeResetListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.mode = 0;
        activity.iconFirst.setVisibility(View.VISIBLE);
        activity.iconSecond.setVisibility(View.GONE);
        activity.iconThird.setVisibility(View.GONE);
        activity.iconFourth.setImageResource(AnimIds.ICON_DEFAULT);
        activity.layoutFirst.setVisibility(View.VISIBLE);
        activity.layoutSecond.setVisibility(View.GONE);
        activity.layoutThird.setVisibility(View.GONE);
        activity.submitIcon.setVisibility(View.VISIBLE);
        activity.saveIcon.setVisibility(View.VISIBLE);
        activity.resetIcon.setVisibility(View.GONE);
        activity.clearIcon.setVisibility(View.GONE);
        activity.queryIcon.setVisibility(View.GONE);
        activity.prevIcon.setVisibility(View.VISIBLE);
        activity.nextIcon.setVisibility(View.VISIBLE);
        activity.inputList.setVisibility(View.VISIBLE);
    }
}
