package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

/**
 * Switches back to entry mode 0: first tab and layout shown, entry icons shown.
 */
final class StockReportModeResetListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportModeResetListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.mode = 0;
        activity.iconFirst.setVisibility(0);
        activity.iconSecond.setVisibility(8);
        activity.iconThird.setVisibility(8);
        // The fourth icon uses the default image here and ICON_ACTIVE in
        // StockReportModeSwitchListener.
        activity.iconFourth.setImageResource(AnimIds.ICON_DEFAULT);
        activity.layoutFirst.setVisibility(0);
        activity.layoutSecond.setVisibility(8);
        activity.layoutThird.setVisibility(8);
        activity.submitIcon.setVisibility(0);
        activity.saveIcon.setVisibility(0);
        activity.resetIcon.setVisibility(8);
        activity.clearIcon.setVisibility(8);
        activity.queryIcon.setVisibility(8);
        activity.prevIcon.setVisibility(0);
        activity.nextIcon.setVisibility(0);
        activity.inputList.setVisibility(0);
    }
}
