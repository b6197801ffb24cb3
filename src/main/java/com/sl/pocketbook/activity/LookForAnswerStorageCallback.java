/*
 * Logs the web storage origins reported for the answer page: on API 11 and up each value is read
 * as a WebStorage.Origin and its origin, quota and usage are logged, and below that the raw key
 * and value are logged.
 */
package com.sl.pocketbook.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import java.util.Map;

final class LookForAnswerStorageCallback implements ValueCallback {
    final LookForAnswerWebViewClient client;

    LookForAnswerStorageCallback(LookForAnswerWebViewClient lookForAnswerWebViewClient) {
        client = lookForAnswerWebViewClient;
    }

    public final void onReceiveValue(Object obj) {
        Map map = (Map) obj;
        for (Object next : map.keySet()) {
            if (Build.VERSION.SDK_INT >= 11) {
                WebStorage.Origin origin = (WebStorage.Origin) map.get(next);
                // Quota and usage are autoboxed longs, so %s prints them as plain decimal numbers,
                // for example "Usage: 2048".
                Log.e(LookForAnswerActivity.logTag, String.format("Origin: %s Quota: %s Usage: %s",
                        new Object[]{origin.getOrigin(), origin.getQuota(), origin.getUsage()}));
            } else {
                Log.e(LookForAnswerActivity.logTag, "Key: " + next + " Value: " + map.get(next));
            }
        }
    }
}
