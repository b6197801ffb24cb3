/*
 * On each selection, reads the CustomerInfo at that position in the activity's modelItems. Its
 * phone value goes into selectedChannelName and its address value into filterChannel, which is
 * then copied into queryChannelId.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.CustomerInfo;

/**
 * 区域选择监听器
 * 当选择具体区域时，更新区域代码和查询渠道ID
 */
final class AreaSelectListener implements AdapterView.OnItemSelectedListener {
    final SalesReportActivity activity;

    AreaSelectListener(SalesReportActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes modelItems directly, so that list must line up with the spinner's items. If
     * get throws, filterChannel keeps the "0" set first.
     */
    public final void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // 重置区域码
        activity.filterChannel = "0";

        // 获取选中区域名称
        activity.selectedChannelName = ((CustomerInfo) activity.modelItems.get(position)).getPhone();

        // 获取区域代码
        activity.filterChannel = ((CustomerInfo) activity.modelItems.get(position)).getAddress();

        // 更新查询渠道ID
        activity.queryChannelId = activity.filterChannel;
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
