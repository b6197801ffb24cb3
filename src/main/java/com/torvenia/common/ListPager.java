/*
 * Drives page-by-page loading for a ListView. The listener installed by updateFooter feeds
 * handleScroll and handleScrollState. When scrolling stops with the last item visible, the next
 * page number goes to RequestCallback.loadPage, or removeFootViews is called once no pages remain.
 * After each page arrives, the host calls updateFooter with the total page count, which shows or
 * hides the loading footer.
 */
package com.torvenia.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.sl.pocketbook.R;

public class ListPager {

	private static final String tag = LogTag.tagFor(ListPager.class);

	private View footView;
	private int totalItems = 0;
	private int currentPage = 1;
	private int totalPages = 0;
	
	public final int getCurrentPage() {
		return currentPage;
	}

	/** Back to page 1, for a list that is loaded again from its start. */
	public final void reset() {
		currentPage = 1;
	}

	private int visibleEnd = 0;
	private int lastVisibleIndex = 0;

	public ListPager(Context context) {
		super();
		footView = createFootView(context);
		// The single-argument constructor requires the context itself to implement
		// RequestCallback; otherwise this cast throws ClassCastException.
		callback = (RequestCallback) context;
	}
	
	public ListPager(Context context, RequestCallback callback) {
		super();
		footView = createFootView(context);
		this.callback = callback;
	}
	
	private static View createFootView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.foot_loading_view, null);
	}

	RequestCallback callback = null;

	public final void handleScrollState(int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// True when the last row is on screen, e.g. first item 10 plus 5 visible gives 15 of
			// 15 items; footer rows count toward totalItems.
			if (visibleEnd == totalItems) {
				Log.d(tag, "onscllChanged...");
				if (totalPages > this.currentPage) {
					this.currentPage++;
					// do request list data ...
					callback.loadPage(this.currentPage);
				} else {// remove foot view only
					callback.removeFootViews(footView);
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	public final void handleScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.visibleEnd = firstVisibleItem + visibleItemCount;
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		this.totalItems = totalItemCount;
	}

	public final void updateFooter(ListView listView, int totalPage) {
		Log.d(tag, "totalpage:" + totalPage);
		this.totalPages = totalPage;
		View footView = this.footView;
		int photoCurrPage = this.currentPage;

		Log.d(tag, "curPage:" + photoCurrPage + "-----totalPage:" + totalPage);

		if (listView != null && footView != null) {
			if (photoCurrPage < totalPage) {/* 显示更多数据 */
				// The footer is shown while currentPage < totalPage: on page 1 of 3 it is added
				// once, and on page 3 of 3 it is removed; addFooterView's false keeps it
				// unselectable.
				if (listView.getFooterViewsCount() <= 0) {
					listView.addFooterView(footView, null, false);
					// re-set the list's own adapter: setting the footer wrapper again would show the footer twice
					android.widget.ListAdapter adapter = listView.getAdapter();
					listView.setAdapter(adapter instanceof android.widget.HeaderViewListAdapter
							? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
				}
			} else {/* 没有数据可以显示 */
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footView);
				}
			}
		}
		if (listView != null) {
			// A fresh listener is installed on every call, replacing any earlier one.
			listView.setOnScrollListener(new LoadMoreScrollListener(this));
		}
	}

}
