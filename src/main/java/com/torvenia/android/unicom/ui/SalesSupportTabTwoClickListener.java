/*
 * Click handler that switches the sales support screen to its second tab. It sets submitMode to 2,
 * shows only the second tab marker and sets the tab strip image to AnimIds.tab_two. The scroll
 * view is shown in place of the form layout, and the footer is hidden.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.res.AnimIds;

final class SalesSupportTabTwoClickListener implements
        View.OnClickListener {
    final SalesSupportActivity activity;

    SalesSupportTabTwoClickListener(SalesSupportActivity salessupportactivity) {
        activity = salessupportactivity;
    }

    public final void onClick(View view) {
        activity.submitMode = 2;
        activity.tabIcon1.setVisibility(View.GONE);
        activity.tabIcon2.setVisibility(View.VISIBLE);
        activity.tabIcon3.setVisibility(View.GONE);
        activity.formLayout.setVisibility(View.GONE);
        activity.mainScroll.setVisibility(View.VISIBLE);
        activity.footerLayout.setVisibility(View.GONE);
        activity.tabIcon4.setImageResource(AnimIds.tab_two);
    }
}
