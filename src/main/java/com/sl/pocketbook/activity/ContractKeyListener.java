/*
 * Key listener for the contract WebView that turns the back key into in-page history navigation,
 * and also finishes the activity with a network toast when back is pressed offline.
 */
package com.sl.pocketbook.activity;

import android.view.KeyEvent;
import android.view.View;

import com.torvenia.common.NetworkUtil;

final class ContractKeyListener implements View.OnKeyListener {
    final ContractMachineActivity activity;

    ContractKeyListener(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        boolean flag;
        // Handles only back-key down while history exists; otherwise the key passes
        // on.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && activity.webView.canGoBack()) {
            // Offline, the activity is finished and a toast shown, yet goBack below still runs and
            // the key is still consumed.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
				activity.finish();
				activity.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u54e6\uff0c\u4eb2");
			}
            activity.webView.goBack();
            flag = true;
        } else {
            flag = false;
        }
        // true consumes the event; false lets the activity's own back handling run.
        return flag;
    }
}
