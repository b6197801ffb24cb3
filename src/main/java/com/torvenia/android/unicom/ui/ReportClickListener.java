/*
 * Puts the activity in mode 2 and shows only the third icon and layout, with the input, footer,
 * submit, clear and paging controls visible. It then loads the first page of stored stocks, five
 * records per page. When the stock count is 0, the list and the count and page labels are left as
 * they were.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.ImageView;

import com.torvenia.android.unicom.adapter.RecordAdapter;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

final class ReportClickListener implements android.view.View.OnClickListener {

    private final IStockReportActivity activity;

    ReportClickListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.playAnimation(this.activity, this.activity.backButton, AnimIds.buttonClick);
        // This first group of visibility changes matches the back listener's return to search.
        // Several icons are set again further down, and those later values are the ones that stay.
        this.activity.panelSearch.setVisibility(View.VISIBLE);
        this.activity.panelResults.setVisibility(View.GONE);
        this.activity.queryIcon.setVisibility(View.VISIBLE);
        this.activity.submitIcon.setVisibility(View.GONE);
        this.activity.saveIcon.setVisibility(View.GONE);
        this.activity.resetIcon.setVisibility(View.GONE);
        this.activity.clearIcon.setVisibility(View.GONE);
        this.activity.prevIcon.setVisibility(View.GONE);
        this.activity.nextIcon.setVisibility(View.GONE);


        this.activity.navigationState = 0;
        this.activity.mode = 2;

        this.activity.iconThird.setVisibility(View.VISIBLE);
        this.activity.iconFirst.setVisibility(View.GONE);
        this.activity.iconSecond.setVisibility(View.GONE);
        this.activity.iconFourth.setImageResource(AnimIds.iconSelected);
        this.activity.layoutThird.setVisibility(View.VISIBLE);
        this.activity.layoutFirst.setVisibility(View.GONE);
        this.activity.layoutSecond.setVisibility(View.GONE);
        this.activity.panelFooter.setVisibility(View.VISIBLE);
        this.activity.panelInput.setVisibility(View.VISIBLE);
        this.activity.panelHidden.setVisibility(View.GONE);
        this.activity.submitIcon.setVisibility(View.VISIBLE);
        this.activity.saveIcon.setVisibility(View.GONE);
        this.activity.resetIcon.setVisibility(View.GONE);
        this.activity.clearIcon.setVisibility(View.VISIBLE);
        this.activity.queryIcon.setVisibility(View.GONE);
        this.activity.prevIcon.setVisibility(View.VISIBLE);
        this.activity.nextIcon.setVisibility(View.VISIBLE);

        if (this.activity.stockDao.countStocks() > 0L) {
            // The 5 here is the same page size used to compute pageCount below.
            this.activity.pageItems = this.activity.stockDao.listStocksPage(Integer.valueOf(0), Integer.valueOf(5));
            this.activity.recordAdapter = new RecordAdapter(this.activity.pageItems, this.activity);
            this.activity.recordListView.setAdapter(this.activity.recordAdapter);
            // The count label shows the rows on this page, at most five, not the total.
            this.activity.recordCountView.setText("记录:" + this.activity.pageItems.size());
            // Ceiling division: 12 stocks give 12 / 5 = 2 full pages, and 12 % 5 = 2 is non-zero,
            // so pageCount becomes 3. 10 stocks give exactly 2.
            this.activity.pageCount = (int) (this.activity.stockDao.countStocks() / 5L);

            if ((int) (this.activity.stockDao.countStocks() % 5L) != 0) {
                this.activity.pageCount = this.activity.pageCount + 1;
            }

            ((ImageView) this.activity.findViewById(ViewIds.pageIndicator)).setVisibility(View.VISIBLE);
            // currentPageNumber is not changed here, so the label shows whatever page the activity
            // already holds.
            this.activity.pageCountView.setText("页码:" + this.activity.currentPageNumber + "/" + this.activity.pageCount);
        }
    }
}
