package com.sl.pocketbook.activity;

import android.widget.PopupWindow.OnDismissListener;

/**
 * 产品展示popup关闭事件
 * 
 */
final class ProductShowPopupDismissListener implements
		OnDismissListener {

	final ProductShowActivity activity;

	ProductShowPopupDismissListener(ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// Calls dismiss again from inside onDismiss, then hidePopup and a collection request, as
		// the click listener does.
		this.activity.popupWindow.dismiss();
		activity.hidePopup();
		System.gc();
	}
}
