/*
 * Opens the detail view when a row of the info-report list is tapped. It copies the row's status,
 * code and name texts from its InfoReportViewHolder into the activity's title and labels. It then
 * hides the query layout, paging buttons and tab bar, and greys the row's texts. Finally it sets
 * status "2" on every local database row that getIdsById returns for the row's date text.
 */
package com.torvenia.android.unicom.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torvenia.android.unicom.adapter.InfoReportViewHolder;
import com.torvenia.res.ViewIds;

import java.util.List;

final class InfoReportItemClickListener implements AdapterView.OnItemClickListener {
    final InfoReportActivity activity;

    InfoReportItemClickListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The tapped view's tag must be an InfoReportViewHolder, otherwise the cast throws.
        InfoReportViewHolder holder = (InfoReportViewHolder) view.getTag();
        // pageIndex 2 marks detail mode. The list, paging buttons and tabs are hidden to match it.
        activity.pageIndex = 2;
        activity.titleText.setText(holder.getStatusView().getText().toString());
        activity.labelTextC.setText(holder.getCodeView().getText().toString());
        activity.labelTextB.setText(holder.getNameView().getText().toString());

        activity.queryLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.prevButton.setVisibility(View.GONE);
        activity.nextButton.setVisibility(View.GONE);
        holder.getNameView().setTextColor(Color.GRAY);
        holder.getCodeView().setTextColor(Color.GRAY);
        holder.getStatusView().setTextColor(Color.GRAY);
        final LinearLayout tabContainer = (LinearLayout) activity.findViewById(ViewIds.toolbarLayout);
        tabContainer.setVisibility(View.GONE);
        final List cursor = InfoReportActivity.appDatabase.getIdsById(holder.getDateView().getText().toString());
        String aString = holder.getDateView().getText().toString();

        // An empty date text stops here, after the view has already switched. The lookup above has
        // run, but no database row is updated.
        if (aString.equals(""))
            return;

        int n = cursor.size();
        for(int i1 = 0; i1 < n; i1++)
        {
            InfoReportActivity.appDatabase.updateStatusById((String) cursor.get(i1), "2");
        }

    }
}
