package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;

/**
 * Switches to search mode 1: search panel shown, results and entry icons hidden, second tab
 * active.
 */
final class StockReportModeSwitchListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportModeSwitchListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppUtils.playAnimation(activity, activity.backButton, AnimIds.CLICK_ANIM);
        activity.panelSearch.setVisibility(0);
        activity.panelResults.setVisibility(8);
        activity.queryIcon.setVisibility(0);
        activity.submitIcon.setVisibility(8);
        activity.saveIcon.setVisibility(8);
        activity.resetIcon.setVisibility(8);
        activity.clearIcon.setVisibility(8);
        activity.prevIcon.setVisibility(8);
        activity.nextIcon.setVisibility(8);
        // navigationState 0 marks the search form; the query result handler sets it to 1.
        activity.navigationState = 0;
        activity.mode = 1;
        activity.iconSecond.setVisibility(0);
        activity.iconFirst.setVisibility(8);
        activity.iconThird.setVisibility(8);
        activity.layoutSecond.setVisibility(0);
        activity.layoutFirst.setVisibility(8);
        activity.layoutThird.setVisibility(8);
        activity.iconFourth.setImageResource(AnimIds.ICON_ACTIVE);
        // Visibility is set a second time with the same values; the final state matches the first
        // set.
        activity.panelSearch.setVisibility(0);
        activity.submitIcon.setVisibility(8);
        activity.saveIcon.setVisibility(8);
        activity.resetIcon.setVisibility(8);
        activity.clearIcon.setVisibility(8);
        activity.queryIcon.setVisibility(0);
        activity.prevIcon.setVisibility(8);
        activity.nextIcon.setVisibility(8);
        activity.panelResults.setVisibility(8);
    }
}
