/*
 * Tapping a goods row opens the menu dialog with that row's title text and prepares an edit of it:
 * footerLabel points at the row's title view and reportBuffer starts from its current text.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.adapter.SimpleGoodsViewHolder;

final class StockReportInputSelectListener implements AdapterView.OnItemClickListener {
    final IStockReportActivity activity;

    StockReportInputSelectListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row view's tag must be a SimpleGoodsViewHolder, or this cast throws
        // ClassCastException.
        SimpleGoodsViewHolder holder = (SimpleGoodsViewHolder)view.getTag();
        activity.showMenuDialog(holder.getTitleView().getText().toString());
        activity.footerLabel = holder.getTitleView();
        activity.reportBuffer = new StringBuffer(holder.getTitleView().getText().toString());
    }
}
