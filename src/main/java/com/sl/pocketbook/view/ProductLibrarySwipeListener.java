/*
 * Swipe-list callback for ProductLibraryFragment. It reads the fragment's package-private
 * listView, items and context directly. closeOpenedItems collapses every open row. A tap opens
 * ProductShowActivity for the tapped favorite.
 */
package com.sl.pocketbook.view;

import android.content.Intent;
import android.view.View;

import com.sl.pocketbook.activity.ProductShowActivity;
import com.sl.pocketbook.bean.FavoriteBean;
import com.torvenia.control.swipelistview.SwipeItemCallback;

/**
 * 自定义SwipeItemCallback实现接口
 *
 */
final class ProductLibrarySwipeListener extends SwipeItemCallback {

	final ProductLibraryFragment fragment;
	
	ProductLibrarySwipeListener(ProductLibraryFragment fragment) {		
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
	 * 列表项点击：打开产品详情页
	 */
	@Override
	public void onItemClick(View v, int position) {		
		// The position indexes fragment.items directly. The extras pass the name as the title, the
		// detail URL and the product id under "listid".
		FavoriteBean item = ((FavoriteBean) fragment.items.get(position));				
		Intent intent = new Intent(fragment.context, ProductShowActivity.class);
		intent.putExtra("title", item.getName());
		intent.putExtra("htmlurl", item.getDetailUrl());
		intent.putExtra("listid", item.getProId());
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.MyCollectActivity");
		fragment.startActivity(intent);		
	}
}
