/*
 * Logs the web storage origins handed back to AppRecommendWebViewClient: with API 11 or higher
 * each value is cast to WebStorage.Origin and its origin, quota and usage are logged at error
 * level, and on older versions the key and value are logged raw.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import java.util.Map;

final class OriginLogCallback implements ValueCallback {
    final AppRecommendWebViewClient owner;

    OriginLogCallback(AppRecommendWebViewClient appRecommendWebViewClient) {
        owner = appRecommendWebViewClient;
    }

    public final void onReceiveValue(Object obj) {
        Map map = (Map) obj;
        for (Object next : map.keySet()) {
            if (Build.VERSION.SDK_INT >= 11) {
                WebStorage.Origin origin = (WebStorage.Origin) map.get(next);
                // Quota and usage are boxed explicitly to fill the format's Object array.
                Log.e(AppRecommendActivity.logTag, String.format("Origin: %s Quota: %s Usage: %s", new Object[]{origin.getOrigin(), Long.valueOf(origin.getQuota()), Long.valueOf(origin.getUsage())}));
            } else {
                Log.e(AppRecommendActivity.logTag, "Key: " + next + " Value: " + map.get(next));
            }
        }
    }
}
