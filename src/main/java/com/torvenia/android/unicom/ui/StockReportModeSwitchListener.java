/*
 * Switches the screen to mode 1, the search form. The back button plays the click animation, and
 * panelSearch replaces panelResults. Only the query icon stays in the toolbar, the second icon and
 * layout replace the first and third, and the fourth icon gets its active image.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;

final class StockReportModeSwitchListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportModeSwitchListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppUtils.playAnimation(activity, activity.backButton, AnimIds.CLICK_ANIM);
        activity.panelSearch.setVisibility(View.VISIBLE);
        activity.panelResults.setVisibility(View.GONE);
        activity.queryIcon.setVisibility(View.VISIBLE);
        activity.submitIcon.setVisibility(View.GONE);
        activity.saveIcon.setVisibility(View.GONE);
        activity.resetIcon.setVisibility(View.GONE);
        activity.clearIcon.setVisibility(View.GONE);
        activity.prevIcon.setVisibility(View.GONE);
        activity.nextIcon.setVisibility(View.GONE);
        // navigationState 0 marks the search form; the query result handler sets it to 1.
        activity.navigationState = 0;
        // The code 6 result handler acts only on modes 0 and 2. A success while in mode 1
        // therefore neither clears the inputs nor reloads the records.
        activity.mode = 1;
        activity.iconSecond.setVisibility(View.VISIBLE);
        activity.iconFirst.setVisibility(View.GONE);
        activity.iconThird.setVisibility(View.GONE);
        activity.layoutSecond.setVisibility(View.VISIBLE);
        activity.layoutFirst.setVisibility(View.GONE);
        activity.layoutThird.setVisibility(View.GONE);
        activity.iconFourth.setImageResource(AnimIds.ICON_ACTIVE);
        // The panel and toolbar visibilities set earlier are applied a second time with the same
        // values, so the final state matches the first block.
        activity.panelSearch.setVisibility(View.VISIBLE);
        activity.submitIcon.setVisibility(View.GONE);
        activity.saveIcon.setVisibility(View.GONE);
        activity.resetIcon.setVisibility(View.GONE);
        activity.clearIcon.setVisibility(View.GONE);
        activity.queryIcon.setVisibility(View.VISIBLE);
        activity.prevIcon.setVisibility(View.GONE);
        activity.nextIcon.setVisibility(View.GONE);
        activity.panelResults.setVisibility(View.GONE);
    }
}
