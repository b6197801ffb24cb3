package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.adapter.GoodsDetailViewHolder;

/**
 * Shows a tapped record's fields in the detail panel and switches the screen to step 2.
 */
final class PositionItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	PositionItemClickListener(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row view's tag must be a GoodsDetailViewHolder, as set by GoodsDetailAdapter, or
		// this cast fails.
		GoodsDetailViewHolder holder = (GoodsDetailViewHolder) view.getTag();
		// The holder fields go to differently named target views; this mapping is deliberate and
		// must be kept in this order.
		this.activity.detailPlaceView.setText(holder.getDateView().getText()
				.toString());
		this.activity.detailTimeView.setText(holder.getCodeView().getText()
				.toString());
		this.activity.resultTitleView.setText(holder.getNameView().getText()
				.toString());
		this.activity.detailCountView.setText(holder.getLongitudeView().getText()
				.toString());
		this.activity.detailTitleView.setText(holder.getLatitudeView().getText()
				.toString());
		this.activity.detailDateView.setText(holder.getReasonView().getText()
				.toString());
		this.activity.detailExtraView.setText(holder.getStateView().getText()
				.toString());
		// A visibility of 8 is GONE and 0 is VISIBLE: the query pane and both paging icons are
		// hidden and the result pane shown; the back icon stays to return to the list.
		this.activity.queryLayout.setVisibility(View.GONE);
		this.activity.resultLayout.setVisibility(View.VISIBLE);
		this.activity.networkIcon.setVisibility(View.GONE);
		this.activity.signalIcon.setVisibility(View.GONE);
		this.activity.currentStep = 2;
	}

	final PositionReportActivity activity;
}
