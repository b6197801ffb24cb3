/*
 * Single hook through which PullToRefreshListView starts a refresh; the host ends it.
 */
package com.torvenia.control.pullrefreshlist;

/**
 * Called by PullToRefreshListView when the list is pulled down past the header and released.
 */
public interface OnRefreshListener {
	public void onRefreshHead();
}
