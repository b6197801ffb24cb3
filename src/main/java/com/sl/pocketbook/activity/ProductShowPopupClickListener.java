package com.sl.pocketbook.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 产品展示popup的事件监听器
 * 
 */
final class ProductShowPopupClickListener implements OnClickListener {
	final ProductShowActivity activity;

	ProductShowPopupClickListener(final ProductShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same steps as ProductShowPopupDismissListener: dismiss, then hidePopup, then a garbage
		// collection request.
		activity.popupWindow.dismiss();
		activity.hidePopup();
		System.gc();
	}
}
