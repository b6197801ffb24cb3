/*
 * Spinner listener that copies the selected entry of the activity's models list into modelText and
 * modelCode, taking the CustomerInfo phone value as the text and the address value as the code.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.CustomerInfo;

final class SalesSupportSecondSelectListener implements
        AdapterView.OnItemSelectedListener {
    final SalesSupportActivity activity;

    SalesSupportSecondSelectListener(SalesSupportActivity salessupportactivity) {
        activity = salessupportactivity;
    }

    /**
     * Position i indexes models directly. The "0" reset is always overwritten by the address read
     * on the last line.
     */
    public final void onItemSelected(AdapterView adapterview, View view, int i,
            long l) {
        activity.modelCode = "0";
        if (activity.models != null) {
            activity.modelText = ((CustomerInfo) activity.models.get(i))
                    .getPhone();
        }
        activity.modelCode = ((CustomerInfo) activity.models.get(i)).getAddress();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
