/*
 * Offline fallback for company news that reads the string cached as page 1 in the news preferences
 * and hands it to the activity's response handler, showing a no-cache toast if anything throws.
 */
package com.sl.pocketbook.activity;

import com.sl.pocketbook.R;
import com.torvenia.common.PrefsCache;

final class CachedNewsLoadTask implements Runnable {
    final CompanyNewsRefreshListener listener;

    CachedNewsLoadTask(CompanyNewsRefreshListener onRefreshListener) {
        listener = onRefreshListener;
    }

    public final void run() {
        try {
            // The key is the page number as a string, "1"; a missing entry yields the empty
            // default, which is passed on rather than treated as an error.
            String preferences = new PrefsCache(listener.activity,
                    "cachecompanynew_preferences").getPreferences().getString(
					String.valueOf(1), "");
            listener.activity.onResponse(preferences, 15);
        } catch (Exception e) {
            listener.activity.showToast(listener.activity.getResources()
                    .getString(R.string.webview_no_cache_data_hint));
        }
    }
}
