/*
 * Spinner listener that copies the selected entry of the activity's brands list into brandText and
 * brandCode, taking the CustomerInfo phone value as the text and the address value as the code.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.CustomerInfo;

final class SalesSupportFirstSelectListener implements
        AdapterView.OnItemSelectedListener {
    final SalesSupportActivity activity;

    SalesSupportFirstSelectListener(SalesSupportActivity salessupportactivity) {
        activity = salessupportactivity;
    }

    /**
     * Position i indexes brands directly. The "0" reset is always overwritten by the address read
     * on the last line.
     */
    public final void onItemSelected(AdapterView adapterview, View view, int i,
            long l) {
        activity.brandCode = "0";
        if (activity.brands != null) {
            activity.brandText = ((CustomerInfo) activity.brands.get(i))
                    .getPhone();
        }
        activity.brandCode = ((CustomerInfo) activity.brands.get(i)).getAddress();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
