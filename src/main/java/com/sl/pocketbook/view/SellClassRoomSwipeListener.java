/*
 * Swipe-list callback for SellClassRoomFragment. It reads the fragment's package-private listView,
 * items and context, and its shared TAG for logging. closeOpenedItems collapses all open rows. A
 * tap opens the favorite's detail URL in SellClassRoomWebView.
 */
package com.sl.pocketbook.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sl.pocketbook.activity.SellClassRoomWebView;
import com.sl.pocketbook.bean.FavoriteBean;
import com.torvenia.control.swipelistview.SwipeItemCallback;

/**
 * 自定义SwipeItemCallback实现接口
 *
 */
final class SellClassRoomSwipeListener extends SwipeItemCallback {

	final SellClassRoomFragment fragment;
	
	SellClassRoomSwipeListener(SellClassRoomFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 关闭所有已打开的收藏项
	 */
	@Override
	public void closeOpenedItems() {
		fragment.listView.closeAllOpenedItems();
	}
	
	/**
	 * 列表项点击：打开webview详情页
	 */
	@Override
	public void onItemClick(View v, int position) {
		// The position indexes fragment.items directly. Unlike the product listener, no "listid"
		// extra is sent, and the item id is only logged.
		FavoriteBean item = (FavoriteBean) fragment.items.get(position);		
		// 转跳到webview新页面
		Intent intent = new Intent(fragment.context, SellClassRoomWebView.class);
		Log.d(SellClassRoomFragment.TAG, "itemID:" + item.getId());
		intent.putExtra("title", item.getName());
		intent.putExtra("htmlurl", item.getDetailUrl());
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.MyCollectActivity");
		fragment.startActivity(intent);
	}
}
