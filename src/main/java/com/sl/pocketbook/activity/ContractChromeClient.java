/*
 * Chrome client for the contract-plan WebView that hides the activity's loading overlay when page
 * progress reaches 100 and logs focus requests. It pairs with ContractWebViewClient, which shows
 * that overlay when a page starts.
 */
package com.sl.pocketbook.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ContractChromeClient extends WebChromeClient {
    final ContractMachineActivity activity;

    public ContractChromeClient(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    public final void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress >= 100) {
            // The loading overlay hides once progress reaches 100.
            activity.dialogLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the default focus handling and only adds a log of the requesting view.
     */
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        Log.d(ContractMachineActivity.logTag, "view:" + view);
    }
}
