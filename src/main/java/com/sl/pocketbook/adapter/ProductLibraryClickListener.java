/*
 * Handles a click on a favorites row's delete button. It logs the click, then asks the adapter's
 * fragment to delete the bound item by its id.
 */
package com.sl.pocketbook.adapter;

import android.util.Log;
import android.view.View;

import com.sl.pocketbook.bean.FavoriteBean;

final class ProductLibraryClickListener implements View.OnClickListener {
	
    private final FavoriteBean bean;

	final ProductLibraryAdapter adapter;

	ProductLibraryClickListener(ProductLibraryAdapter adapter, FavoriteBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
	    Log.d(ProductLibraryAdapter.LOG_TAG,"onClick....");
	    // The bean is fixed when the listener is made, so the id is the one the row showed when
	    // last bound.
	    adapter.fragment.deleteItem(bean.getId());
	}
}
