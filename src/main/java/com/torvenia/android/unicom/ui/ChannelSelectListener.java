/*
 * On each selection, reads the ContactInfo at that position in productList. Its phone value goes
 * into selectedModelName and its address value into filterRegion. It then reloads modelItems from
 * modelDao.getModelsByBrandId for that region, rebuilds channelFilter's adapter from the new list
 * and copies the region into queryModelId. AreaSelectListener indexes the same modelItems list, so
 * each channel choice changes the items it reads.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.ContactInfo;

/**
 * 渠道选择监听器
 * 当选择具体渠道时，加载对应区域的型号列表
 */
final class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    ChannelSelectListener(SalesReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears filterRegion to "0" first so a null productList leaves region "0"; the query below
     * uses filterRegion.
     */
    public final void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // 重置区域码
        activity.filterRegion = "0";

        // productList must be at least as long as this spinner's item list; a shorter list makes
        // get(position) throw before modelItems is reloaded.
        if (activity.productList != null) {
            // 获取选中渠道名称
            activity.selectedModelName = ((ContactInfo) activity.productList.get(
                    position)).getPhone();

            // 获取渠道对应的区域码
            activity.filterRegion = ((ContactInfo) activity.productList.get(position))
                    .getAddress();

        }

        // 加载该区域的型号列表
        activity.modelItems = activity.modelDao
                .getModelsByBrandId(activity.filterRegion);

        // 设置型号选择器
        activity.channelFilter.setAdapter(activity
                .buildModelAdapter(activity.modelItems));

        // 更新查询区域ID
        activity.queryModelId = activity.filterRegion;
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
