/*
 * Download listener for LookForAnswerActivity; onDownloadStart takes no action, so download links
 * in the page start nothing.
 */
package com.sl.pocketbook.activity;

import android.webkit.DownloadListener;

final class LookForAnswerDownloadListener implements DownloadListener {
    final LookForAnswerActivity activity;

    private LookForAnswerDownloadListener(
    		LookForAnswerActivity lookForAnswerActivity) {
        activity = lookForAnswerActivity;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    LookForAnswerDownloadListener(LookForAnswerActivity lookForAnswerActivity, byte byte0) {
        this(lookForAnswerActivity);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
    }
}
