/*
 * Handles a click on a comparison row's delete button. It keeps the product bound to that row and
 * passes the product's id to the hosting activity's deleteItem.
 */
package com.sl.pocketbook.adapter;

import android.view.View;

import com.sl.pocketbook.bean.ProductBean;

final class ContrastDeleteListener implements View.OnClickListener {
    private final ProductBean bean;

	final ContrastManagerAdapter adapter;

	ContrastDeleteListener(ContrastManagerAdapter adapter, ProductBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
	    adapter.activity.deleteItem(bean.getProId());
	}
}
