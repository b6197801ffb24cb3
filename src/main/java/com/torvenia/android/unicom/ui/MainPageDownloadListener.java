/*
 * Dialog button that opens the trimmed code of AppConfig.userInfo through an ACTION_VIEW intent.
 * It then dismisses the dialog and finishes MainPageActivity.
 */
package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvenia.android.unicom.parse.AppConfig;

final class MainPageDownloadListener implements DialogInterface.OnClickListener {
    final MainPageActivity activity;

    MainPageDownloadListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If getCode() returned null, trim() would throw before the dialog is dismissed.
        Uri uri = Uri.parse((AppConfig.getInstance().userInfo
                .getCode()).trim());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        dialog.dismiss();
        activity.finish();
    }
}
