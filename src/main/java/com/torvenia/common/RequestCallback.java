/*
 * Implemented by the list host; ListPager requests pages and footer removal through it.
 */
package com.torvenia.common;

import android.view.View;

public interface RequestCallback {
	public void loadPage(int pageNumber);
	public void removeFootViews(View footView);
}
