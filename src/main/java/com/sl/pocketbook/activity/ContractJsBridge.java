/*
 * Object exposed to the contract page's JavaScript; through its @JavascriptInterface methods the
 * page can open the plan list, close this screen, or fix the screen orientation.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torvenia.common.AppNavigator;

final class ContractJsBridge {
    final ContractMachineActivity activity;

    ContractJsBridge(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    /** The page's "forward" goes on from the contract-plan page to the contract-plan list. */
    @JavascriptInterface
    public final void forward() {
        activity.startActivity(new Intent(activity, ConMachineActiviry.class));
    }

    @JavascriptInterface
    public final void goBack() {
        // Removes the activity from the app navigator's stack before finishing it, so the
        // navigator does not keep a finished activity.
        AppNavigator.finishActivity(activity);
        activity.finish();
    }

    @JavascriptInterface
    public final void setLandscape() {
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        activity.setRequestedOrientation(0);
    }

    @JavascriptInterface
    public final void setPortrait() {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        activity.setRequestedOrientation(1);
    }
}
