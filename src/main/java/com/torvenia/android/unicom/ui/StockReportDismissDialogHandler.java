/*
 * Closes the stock report's progress dialog when asked by a message, then hands control back
 * through IStockReportActivity.afterDialogDismiss.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;

/*
 * 界面关闭Handler类
 * 
 */
 final class StockReportDismissDialogHandler extends Handler {
    final IStockReportActivity activity;
	

	StockReportDismissDialogHandler(IStockReportActivity activity1) {

		activity = activity1;
	}
	

	/**
	 * Only what == 1 does anything. A null progressDialog skips both the dismiss and the
	 * afterDialogDismiss call.
	 */
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// 判断进度框是否为空
			if ((this.activity).progressDialog == null)
				break;
			// 关闭进度框
			(this.activity).progressDialog.dismiss();
			// dismiss leaves progressDialog set, so a second what 1 dismisses the same dialog
			// again and calls afterDialogDismiss again.
			IStockReportActivity.afterDialogDismiss(activity);
		}
	}

};
