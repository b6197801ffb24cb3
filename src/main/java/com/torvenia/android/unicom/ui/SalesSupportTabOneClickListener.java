/*
 * Click handler that switches the sales support screen to its first tab. It sets submitMode to 1,
 * shows only the first tab marker and sets the tab strip image to AnimIds.tab_one. The form layout
 * is shown in place of the scroll view, and the footer is hidden.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

final class SalesSupportTabOneClickListener implements
        View.OnClickListener {
    final SalesSupportActivity activity;

    SalesSupportTabOneClickListener(SalesSupportActivity salessupportactivity) {
        activity = salessupportactivity;
    }

    public final void onClick(View view) {
        activity.submitMode = 1;
        activity.tabIcon1.setVisibility(View.VISIBLE);
        activity.tabIcon2.setVisibility(View.GONE);
        activity.tabIcon3.setVisibility(View.GONE);
        activity.tabIcon4.setImageResource(AnimIds.tab_one);
        activity.formLayout.setVisibility(View.VISIBLE);
        activity.mainScroll.setVisibility(View.GONE);
        activity.footerLayout.setVisibility(View.GONE);
    }
}
