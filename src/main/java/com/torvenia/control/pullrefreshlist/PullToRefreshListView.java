/*
 * Puts a label header over a ListView and runs a three-state pull gesture on it.
 * onInterceptTouchEvent records downY and takes the gesture only on a downward move past the slop
 * at the list's top. onTouchEvent then measures the pull from that same downY, because it misses
 * the DOWN whenever a child took it. A release past the threshold enters REFRESHING until the host
 * calls onRefreshComplete.
 */
package com.torvenia.control.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView under a header that shows while the list, scrolled to its top, is pulled down. Pulled
 * past the header's height and released, it stays in the refreshing state and tells its
 * OnRefreshListener; onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private final TextView headerView;
	private final ListView listView;
	private final int headerHeight;
	private final int touchSlop;

	private OnRefreshListener refreshListener;
	private int state = PULL_TO_REFRESH;
	private float downY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp in pixels, e.g. 120 at density 2; since the header follows half the finger, that
		// takes 240 px of travel.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setMinHeight(headerHeight);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final ListView getListView() {
		return listView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** 刷新完成，隐藏头部 */
	public final void onRefreshComplete() {
		// Also ends short pulls from onTouchEvent, and clears the pull padding so the next pull
		// starts from zero.
		state = PULL_TO_REFRESH;
		headerView.setPadding(0, 0, 0, 0);
		headerView.setVisibility(GONE);
	}

	private boolean isAtTop() {
		// An empty list counts as at the top; otherwise row 0 must be first and not scrolled above
		// the top padding.
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture only for a downward pull at the list's top.
			return state != REFRESHING && isAtTop() && event.getY() - downY > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while refreshing leaves the gesture unconsumed, so the header cannot be
		// pulled again until onRefreshComplete.
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger's travel.
			int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
			headerView.setVisibility(VISIBLE);
			// Padding takes only the pull beyond the header's height: with headerHeight 120 and a
			// 300 px drag, pulled is 150, the padding 30 and the state RELEASE_TO_REFRESH.
			headerView.setPadding(0, Math.max(0, pulled - headerHeight), 0, 0);
			state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			headerView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				headerView.setText("正在刷新...");
				// With no listener the view still stays in REFRESHING until onRefreshComplete is
				// called.
				if (refreshListener != null) {
					refreshListener.onRefreshHead();
				}
			} else {
				onRefreshComplete();
			}
			break;
		}
		return true;
	}
}
