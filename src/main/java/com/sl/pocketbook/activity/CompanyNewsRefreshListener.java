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
        // Items are cleared and the pager set back to page 1 first, so the reload replaces the list
        // and is cached as page 1 instead of under the last page reached.
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.pager.reset();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Online, fresh news is requested; the cache path below runs through the handler.
            CompanyNewsActivity.reloadFirstPage(activity);
        } else {
            // Offline: show the cached news instead
            activity.handler.post(new CachedNewsLoadTask(this));
        }
    }
}
