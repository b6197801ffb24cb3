/*
 * Spinner listener that copies the selected KeyValue from the activity's plans list into planText
 * and planCode, taking the description as the text and the label as the code.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.KeyValue;

final class SalesSupportThirdSelectListener implements
        AdapterView.OnItemSelectedListener {
    final SalesSupportActivity activity;

    SalesSupportThirdSelectListener(SalesSupportActivity salessupportactivity) {
        activity = salessupportactivity;
    }

    /**
     * Position i indexes plans directly. The "0" reset is always overwritten by the label read on
     * the last line.
     */
    public final void onItemSelected(AdapterView adapterview, View view, int i,
            long l) {
        activity.planCode = "0";
        if (activity.plans != null) {
            activity.planText = ((KeyValue) activity.plans.get(i))
                    .getDescription();
        }
        activity.planCode = ((KeyValue) activity.plans.get(i)).getLabel();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
