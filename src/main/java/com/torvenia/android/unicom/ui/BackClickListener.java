/*
 * Back tap on the stock report screen, driven by the activity's navigationState and the visibility
 * of its panels; the listener keeps no state of its own and only reads and writes fields on the
 * activity it holds. State 0 closes the activity. State 1 has three branches, chosen by which
 * panel is gone: leave the results for the search form, return from the hidden-panel view to the
 * input view, or close the activity.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.adapter.StateAdapter;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;

/**
 * Back button handler. It resets paging to page 1 and then chooses a screen based on navigationState.
 */
final class BackClickListener implements android.view.View.OnClickListener {

    /**
     * Activity whose views and fields every branch changes; it is set once in the constructor.
     */
    private final IStockReportActivity activity;

    BackClickListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onClick(View view) {
        // The paging reset runs before the switch, so a tap that closes the activity or hits an
        // unknown state still leaves the activity's helper, currentPageIndex and the search task's
        // pageNo at page 1.
        IStockReportActivity.resetCurrentPage(this.activity);
        activity.currentPageIndex = 1L;
        activity.searchTask.pageNo = "1";
        // Any navigationState other than 0 or 1 does nothing after the paging reset.
        switch (activity.navigationState) {
            case 0:
                AppUtils.playAnimation(this.activity, this.activity.backButton, AnimIds.buttonClick);
                this.activity.finish();
                break;
            case 1:
                // 8 is View.GONE, so this branch runs when the search panel is hidden. It shows
                // the search panel again and hides the results panel and every icon except query.
                if (this.activity.panelSearch.getVisibility() == 8) {
                    AppUtils.playAnimation(this.activity, this.activity.backButton, AnimIds.buttonClick);
                    this.activity.panelSearch.setVisibility(View.VISIBLE);
                    this.activity.panelResults.setVisibility(View.GONE);
                    this.activity.queryIcon.setVisibility(View.VISIBLE);
                    this.activity.submitIcon.setVisibility(View.GONE);
                    this.activity.saveIcon.setVisibility(View.GONE);
                    this.activity.resetIcon.setVisibility(View.GONE);
                    this.activity.clearIcon.setVisibility(View.GONE);
                    this.activity.prevIcon.setVisibility(View.GONE);
                    this.activity.nextIcon.setVisibility(View.GONE);

                    // With state 0, the next back tap takes the first case and closes the
                    // activity.
                    this.activity.navigationState = 0;

                    this.activity.statusCountView.setText("记录：0");
                    this.activity.statusPageView.setText("   页码：1/1");

                    // An empty SalesItem array wrapped in a fresh StateAdapter empties the list.
                    // The divider is cleared before the adapter is attached.
                    this.activity.stockItems = new SalesItem[0];
                    this.activity.stockAdapter = new StateAdapter(this.activity.stockItems, this.activity);
                    this.activity.stockListView.setDivider(null);
                    this.activity.statusCountView.setText("记录：0");
                    this.activity.statusPageView.setText("页码：1/1");
                    this.activity.stockListView.setAdapter(this.activity.stockAdapter);
                } else if (this.activity.panelHidden.getVisibility() == 8) {
                    AppUtils.playAnimation(this.activity, this.activity.backButton, AnimIds.buttonClick);
                    this.activity.panelInput.setVisibility(View.VISIBLE);
                    this.activity.panelFooter.setVisibility(View.VISIBLE);
                    this.activity.prevIcon.setVisibility(View.VISIBLE);
                    this.activity.nextIcon.setVisibility(View.VISIBLE);
                    this.activity.submitIcon.setVisibility(View.VISIBLE);
                    this.activity.saveIcon.setVisibility(View.VISIBLE);
                    this.activity.resetIcon.setVisibility(View.GONE);
                    this.activity.queryIcon.setVisibility(View.GONE);
                    this.activity.clearIcon.setVisibility(View.GONE);
                    this.activity.navigationState = 0;
                } else {
                    // Neither panel is gone, so a back tap here closes the activity just as state
                    // 0 does.
                    AppUtils.playAnimation(this.activity, this.activity.backButton, AnimIds.buttonClick);
                    this.activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
