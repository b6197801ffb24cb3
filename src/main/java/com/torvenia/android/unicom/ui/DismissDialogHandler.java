/*
 * A message with what 1 dismisses the activity's detailDialog and clears the field; every other
 * what is ignored.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 对话框关闭处理器
 */
final class DismissDialogHandler extends Handler {
    final SalesReportActivity activity;

    DismissDialogHandler(SalesReportActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 详情对话框关闭
                if (activity.detailDialog != null) {
                    activity.detailDialog.dismiss();
                    // Clearing the field turns a repeated what-1 message into a no-op.
                    activity.detailDialog = null;
                }
                break;

            default:
                break;
        }
    }
}
