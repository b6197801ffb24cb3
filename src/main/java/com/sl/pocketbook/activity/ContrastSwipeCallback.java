/*
 * Swipe-list callback for the comparison manager: tapping a row toggles its check box and records
 * or drops that row's product id in the activity's checked positions, capped at three, while
 * closeOpenedItems folds every swiped-open row.
 */
package com.sl.pocketbook.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sl.pocketbook.bean.ProductBean;
import com.torvenia.control.swipelistview.SwipeItemCallback;

final class ContrastSwipeCallback extends SwipeItemCallback {
    final ContrastManagerActivity activity;

    ContrastSwipeCallback(ContrastManagerActivity contrastManagerActivity) {
        activity = contrastManagerActivity;
    }

    @Override
    public final void onItemClick(View view, int position) {
    	// Depends on the row layout: a FrameLayout whose second child is a RelativeLayout holding
    	// the CheckBox as its third child; changing the item layout breaks these casts.
    	CheckBox checkBox = (CheckBox) ((RelativeLayout)((FrameLayout) view).getChildAt(1)).getChildAt(2);
    	Log.d(ContrastManagerActivity.logTag, "checkBox:" + checkBox);
        ProductBean product = (ProductBean) activity.getItems().get(position);
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            // Entries are keyed by list position, so unchecking removes by that same position.
            activity.checkedPositions.remove(Integer.valueOf(position));
        } else if (activity.checkedPositions.size() >= 3){
        	activity.showToast("最多只能对比三种机型");
        } else {
            checkBox.setChecked(true);
            activity.checkedPositions.put(position, product.getProId());
        }
    }

    @Override
    public final void closeOpenedItems() {
        activity.listView.closeAllOpenedItems();
    }
}
