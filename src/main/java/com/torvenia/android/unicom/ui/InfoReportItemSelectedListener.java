/*
 * When a shop is picked in the spinner, stores its position, name and id on InfoReportActivity. It
 * then runs the activity's shopRequest again, with the activity as listener.
 */
package com.torvenia.android.unicom.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class InfoReportItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final InfoReportActivity activity;

    InfoReportItemSelectedListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView view, View view1, int pos, long id) {

        activity.shopIndex = pos;
        // pos indexes both shopNames and shops, so the two arrays must share the spinner's order
        // and length.
        activity.shopName = activity.shopNames[pos];
        activity.shopRequest.shopId = activity.shops[pos].getShopId();
        Log.i("a", "getShopId = " + activity.shops[pos].getShopId());
        activity.shopRequest.setListener(activity);
        activity.shopRequest.execute();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
