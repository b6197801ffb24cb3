/*
 * Forwards a list's scroll positions and scroll-state changes unchanged to its ListPager, which
 * tracks the visible end and decides when to request the next page.
 */
package com.torvenia.common;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final ListPager owner;
	
	LoadMoreScrollListener(ListPager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.handleScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.handleScrollState(scrollState);
	}
}
