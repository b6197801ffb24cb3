/*
 * On each selection, copies the entry at that position in productNames into deviceCode and the
 * matching entry in productCodes into shopId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.parse.AppConfig;

/**
 * 产品选择监听器
 * 当选择具体产品时，记录所选产品的名称和代码
 */
final class ProductSelectListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    ProductSelectListener(SalesReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Both arrays are indexed by the same position, so they must be parallel and cover every
     * spinner item, or the access throws ArrayIndexOutOfBoundsException.
     */
    public final void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // 获取选中品牌名称
        activity.deviceCode = activity.productNames[position];

        // 获取品牌代码
        activity.shopId = activity.productCodes[position];
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
