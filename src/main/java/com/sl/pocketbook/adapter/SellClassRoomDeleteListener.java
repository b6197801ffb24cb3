/*
 * Handles a click on a shopping-classroom row's delete button. It logs the click and passes the
 * bound item's id to the fragment's deleteItem.
 */
package com.sl.pocketbook.adapter;

import android.util.Log;
import android.view.View;

import com.sl.pocketbook.bean.FavoriteBean;

final class SellClassRoomDeleteListener implements View.OnClickListener {

    // 绑定的item内容
	private final FavoriteBean bean;

	final SellClassRoomAdapter adapter;

	SellClassRoomDeleteListener(SellClassRoomAdapter adapter, FavoriteBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
        Log.d(SellClassRoomAdapter.LOG_TAG,"onClickDelete...");
        // The fragment comes from the adapter, so every row's listener reports to the same
        // fragment.
        adapter.fragment.deleteItem(bean.getId());
	}
}
