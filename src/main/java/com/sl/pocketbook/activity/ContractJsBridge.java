package com.sl.pocketbook.activity;

import android.webkit.JavascriptInterface;

import com.torvenia.common.AppNavigator;

final class ContractJsBridge {
    final ContractMachineActivity activity;

    ContractJsBridge(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    @JavascriptInterface
    public final void forward() {
        activity.webView.goBack();
    }

    @JavascriptInterface
    public final void goBack() {
        AppNavigator.getInstance();
        AppNavigator.finishActivity(activity);
        activity.finish();
    }

    @JavascriptInterface
    public final void setLandscape() {
        // 0 is landscape, and 1 below is portrait.
        activity.setRequestedOrientation(0);
    }

    @JavascriptInterface
    public final void setPortrait() {
        activity.setRequestedOrientation(1);
    }
}
