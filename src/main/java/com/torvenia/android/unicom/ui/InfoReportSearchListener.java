/*
 * Starts an info-report search from the query form. It checks the network first, then checks the
 * date range. If both pass, it fills reportTask with the keyword and dates and runs it with
 * InfoReportActivity as listener.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.Toast;

import com.torvenia.android.unicom.utils.AppUtils;

final class InfoReportSearchListener implements View.OnClickListener {
    final InfoReportActivity activity;

    InfoReportSearchListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(
                    activity,
                    "您好,请先检查您的网络是否通畅,请稍后重试!",
                    Toast.LENGTH_LONG).show();
        } else {
            final String beginDate = activity.startDateText.getText().toString().trim();
            final String endDate = activity.endDateText.getText().toString().trim();

            // Dates are compared as numbers only when both are filled. For example, begin 200 with
            // end 100 is rejected. A blank date skips the check, and non-digit text makes
            // parseLong throw.
            if((!beginDate.equals("") && !endDate.equals(""))
                    && (Long.parseLong(beginDate) > Long.parseLong(endDate))) {
                Toast.makeText(activity, "您好,查询的开始时间要小于结束时间！", Toast.LENGTH_LONG)
                        .show();
            } else {
                activity.showLoading("正在加载数据,请稍等...");
                activity.reportTask.title = activity.keywordEdit.getText().toString().trim();
                activity.reportTask.beginDate = beginDate;
                activity.reportTask.endDate = endDate;
                activity.reportTask.setListener(activity);
                activity.reportTask.execute();
            }
        }
    }
}
