/*
 * Handles request results for VocActivity on the UI thread. Before msg.what is checked, each
 * message closes and clears the progress dialog when one exists and resets the submit button
 * background, so the button is restored after failures too. Code -100 shows the bundled error and
 * logs it to a local error database. Codes 0 and 1 read their outcome from AppConfig: status 1
 * fills the list (code 0) or completes a submit and closes the activity (code 1), while statuses
 * -1 and 0 only show the shared message.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.StocksListAdapter;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

final class VocMessageHandler extends Handler {
    final VocActivity activity;

    VocMessageHandler(VocActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            VocActivity.clearProgressDialog(activity);
        }
        activity.submitButton.setBackgroundResource(AnimIds.BUTTON_BG);
        ImageView icon;
        switch (msg.what) {
            case -100:
                String errMsg = msg.getData().getString("error");
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
                // Each -100 message opens a helper on the named database, inserts one row with the
                // current time, the error text and ResponseEvent.uid, and closes it again. No
                // connection is held between messages.
                ErrorDbHelper dbHelper = new ErrorDbHelper(activity, "db_unicom_hs_error.db");
                ErrorLog errLog = new ErrorLog(dbHelper);
                errLog.openDatabase();
                System.currentTimeMillis();
                errLog.insertError("\u4f7f\u7528\u53cd\u9988", AppUtils.getCurrentTime(), errMsg, ResponseEvent.uid, "");
                errLog.closeDatabase();
                break;
            case 0:
                // Statuses -1 and 0 only show the shared message when it is non-empty.
                switch (AppConfig.getInstance().status) {
                    case -1:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // items comes from accountInfo, and the list adapter is rebuilt from it,
                        // replacing any earlier page. The divider is removed and the row listener
                        // is attached again each time.
                        activity.items = AppConfig.getInstance().accountInfo.items;
                        if (activity.items != null && activity.items.length >= 0) {
                            activity.adapter = new StocksListAdapter(activity.items, activity);
                            activity.listView.setDivider(null);
                            activity.listView.setAdapter(activity.adapter);
                            activity.listView.setOnItemClickListener(activity.itemClickListener);
                            // Each label joins a fixed prefix with accountInfo values. The page
                            // label joins getTotalCount() and getLastSyncTime() with "/", so 3 and
                            // 9 give "3/9".
                            activity.titleText.setText("\u8bb0\u5f55\uff1a" + AppConfig.getInstance().accountInfo.getUpdateTime());
                            activity.subtitleText.setText(" \u9875\u7801\uff1a" + AppConfig.getInstance().accountInfo.getTotalCount() + "/" + AppConfig.getInstance().accountInfo.getLastSyncTime());
                        }
                    default:
                        break;
                }
                break;
            case 1:
                switch (AppConfig.getInstance().status) {
                    case -1:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // On success the message is shown first, and then the form is reset. The
                        // main panel returns, both text inputs are emptied, the paging buttons and
                        // title divider reappear, request is dropped and state goes to 1 before
                        // finish() closes the activity.
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        activity.mainPanel.setVisibility(View.VISIBLE);
                        activity.formPanel.setVisibility(View.GONE);
                        activity.historyPanel.setVisibility(View.GONE);
                        activity.remarkInput.setText("");
                        activity.contentInput.setText("");
                        activity.nextButton.setVisibility(View.VISIBLE);
                        activity.prevButton.setVisibility(View.VISIBLE);
                        icon = (ImageView)activity.findViewById(ViewIds.titleDivider);
                        icon.setVisibility(View.VISIBLE);
                        activity.request = null;
                        activity.state = 1;
                        activity.finish();
                    default:
                        break;
                }
            default:
                break;
        }
    }
}
