package com.torvenia.control.swipelistview;

import android.view.View;

/**
 * What a SwipeListView hands on: a tap on a row, and a tap while a row stands open.
 */
public abstract class SwipeItemCallback {

	/** A row was tapped while none stood open; position counts the adapter's rows. */
	public abstract void onItemClick(View view, int position);

	/** A row was tapped while one stood open. */
	public abstract void closeOpenedItems();
}
