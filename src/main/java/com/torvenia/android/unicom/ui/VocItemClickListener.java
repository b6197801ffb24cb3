/*
 * Opens the detail view for a tapped row. The row's price, quantity and name texts are copied into
 * countText, pageText and recordText, state becomes 3, and every other panel and the paging
 * controls are hidden.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.adapter.StocksViewHolder;

final class VocItemClickListener implements AdapterView.OnItemClickListener {
    final VocActivity activity;

    VocItemClickListener(VocActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row view's tag must be a StocksViewHolder. The values come from its views, not from
        // the adapter's items.
        StocksViewHolder holder = (StocksViewHolder)view.getTag();
        // state 3 marks this detail view. VocMessageHandler sets state to 1 after a successful
        // submit.
        activity.state = 3;
        activity.countText.setText(holder.getPriceView().getText().toString());
        activity.pageText.setText(holder.getQuantityView().getText().toString());
        activity.recordText.setText(holder.getNameView().getText().toString());
        // Only historyPanel stays shown.
        activity.mainPanel.setVisibility(View.GONE);
        activity.historyPanel.setVisibility(View.VISIBLE);
        activity.formPanel.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.GONE);
        activity.titleText.setVisibility(View.GONE);
        activity.subtitleText.setVisibility(View.GONE);
        activity.nextButton.setVisibility(View.GONE);
        activity.prevButton.setVisibility(View.GONE);
    }
}
