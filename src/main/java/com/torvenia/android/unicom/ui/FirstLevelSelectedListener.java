/*
 * Spinner callback that copies the chosen region code, product name and product title into four
 * activity fields; when nothing is selected it changes the spinner's background instead.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class FirstLevelSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final IStockReportActivity activity;

    FirstLevelSelectedListener(IStockReportActivity iStockActivity) {
        this.activity = iStockActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes regionCodes, productNameList and products in parallel. All three must
        // share the spinner's order and length, or this throws.
        this.activity.pendingCode = this.activity.regionCodes[position];
        // pendingCode and selectedItemCode receive the same code on every pick.
        this.activity.selectedItemCode = this.activity.regionCodes[position];
        this.activity.selectedProductName = this.activity.productNameList[position];
        // selectedProductId is taken from getTitle() of the product at the same position.
        this.activity.selectedProductId = this.activity.products[position].getTitle();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        adapterView.setBackgroundColor(android.R.color.darker_gray);
    }
}
