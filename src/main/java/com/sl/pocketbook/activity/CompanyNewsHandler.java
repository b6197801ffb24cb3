/*
 * Main-thread handler that ends the pull-to-refresh animation on CompanyNewsActivity's list when
 * it receives message 1.
 */
package com.sl.pocketbook.activity;

import android.os.Handler;
import android.os.Message;

final class CompanyNewsHandler extends Handler {
    final CompanyNewsActivity activity;

    CompanyNewsHandler(CompanyNewsActivity companyNewsActivity) {
        activity = companyNewsActivity;
    }

    public final void handleMessage(Message msg) {
        // Other message codes are ignored, and the isRefreshing check makes a repeated message 1
        // do nothing.
        if (msg.what == 1 && activity.refreshList.isRefreshing()) {
            activity.refreshList.onRefreshComplete();
        }
    }
}
