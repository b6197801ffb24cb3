package com.sl.pocketbook.activity;

import android.util.Log;

import com.torvenia.common.NetworkUtil;
import com.torvenia.control.pullrefreshlist.OnRefreshListener;

final class CompanyNewsRefreshListener implements OnRefreshListener {
    final CompanyNewsActivity activity;

    CompanyNewsRefreshListener(CompanyNewsActivity companyNewsActivity) {
        activity = companyNewsActivity;
    }

    /**
     * @see com.torvenia.control.pullrefreshlist.OnRefreshListener#onRefreshHead()
     */
    @Override
    public final void onRefreshHead() {

        Log.d(CompanyNewsActivity.logTag, "onRefreshHead.....");
        // Items are cleared first so the reload replaces the list instead of appending to it.
        activity.items.clear();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Online, fresh news is requested; the cache path below runs through the handler.
            activity.requestNews();
        } else {
            // Offline: show the cached news instead
            activity.handler.post(new CachedNewsLoadTask(this));
        }
    }
}
