package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.adapter.StocksViewHolder;

/**
 * Row-tap handler for the feedback list: copies the tapped row's texts into the detail fields and
 * switches the screen to the history panel.
 */
final class VocItemClickListener implements AdapterView.OnItemClickListener {
    final VocActivity activity;

    VocItemClickListener(VocActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tag must be a StocksViewHolder set by StocksListAdapter; any other tag type throws
        // ClassCastException here.
        StocksViewHolder holder = (StocksViewHolder)view.getTag();
        // State 3 marks the detail view; state 1 is set after a successful submit in
        // VocMessageHandler.
        activity.state = 3;
        activity.countText.setText(holder.getPriceView().getText().toString());
        activity.pageText.setText(holder.getQuantityView().getText().toString());
        activity.recordText.setText(holder.getNameView().getText().toString());
        // 8 is View.GONE and 0 is View.VISIBLE, so only historyPanel stays shown.
        activity.mainPanel.setVisibility(8);
        activity.historyPanel.setVisibility(0);
        activity.formPanel.setVisibility(8);
        activity.submitButton.setVisibility(8);
        activity.titleText.setVisibility(8);
        activity.subtitleText.setVisibility(8);
        activity.nextButton.setVisibility(8);
        activity.prevButton.setVisibility(8);
    }
}
