/*
 * On each selection, copies the CustomerInfo at that position in modelList into
 * selectedChannelName (phone) and filterChannel (address), then mirrors filterChannel into
 * queryChannelId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.CustomerInfo;

/**
 * 型号选择监听器
 * 当选择具体型号时，更新查询渠道ID
 */
final class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    CitySelectListener(SalesReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // With an empty modelList, queryChannelId takes whatever filterChannel last held, which
        // AreaSelectListener may also have set.
        if (activity.modelList.size() > 0) {
            // 获取选中的型号信息
            activity.selectedChannelName = ((CustomerInfo) activity.modelList
                    .get(position)).getPhone();

            // 获取型号对应的代码
            activity.filterChannel = ((CustomerInfo) activity.modelList.get(position))
                    .getAddress();
        }

        // 更新查询渠道ID
        activity.queryChannelId = activity.filterChannel;
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
