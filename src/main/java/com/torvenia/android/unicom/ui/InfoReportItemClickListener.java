package com.torvenia.android.unicom.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torvenia.android.unicom.adapter.InfoReportViewHolder;
import com.torvenia.res.ViewIds;

import java.util.List;

/**
 * Opens the detail view for the tapped row and greys the row's text to show it as read.
 */
final class InfoReportItemClickListener implements AdapterView.OnItemClickListener {
    final InfoReportActivity activity;

    InfoReportItemClickListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        InfoReportViewHolder holder = (InfoReportViewHolder) view.getTag();
        // viewState 2 marks detail mode. The list, paging buttons and tabs are hidden to match it.
        activity.viewState = 2;
        activity.detailStatusText.setText(holder.getStatusView().getText().toString());
        activity.detailCodeText.setText(holder.getCodeView().getText().toString());
        activity.detailNameText.setText(holder.getNameView().getText().toString());

        activity.listLayout.setVisibility(View.GONE);
        activity.detailLayout.setVisibility(View.VISIBLE);
        activity.prevButton.setVisibility(View.GONE);
        activity.nextButton.setVisibility(View.GONE);
        holder.getNameView().setTextColor(Color.GRAY);
        holder.getCodeView().setTextColor(Color.GRAY);
        holder.getStatusView().setTextColor(Color.GRAY);
        final LinearLayout tabContainer = (LinearLayout) activity.findViewById(ViewIds.tabContainer);
        tabContainer.setVisibility(View.GONE);
        // The read-status store is queried by the row's date text. Matches are set to status "2".
        final List cursor = InfoReportActivity.readStatusDb.query(holder.getDateView().getText().toString());
        String aString = holder.getDateView().getText().toString();

        // The early return on an empty date skips the status update, but the detail view is
        // already shown.
        if (aString.equals(""))
            return;

        int n = cursor.size();
        for(int i1 = 0; i1 < n; i1++)
        {
            InfoReportActivity.readStatusDb.update((String) cursor.get(i1), "2");
        }

    }
}
