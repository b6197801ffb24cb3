/*
 * Turns the results of the activity's background requests into UI changes: each message's what
 * picks a branch that shows a Toast, switches panels and buttons, or reloads sales records from
 * salesRecordDao into list adapters. Branches 4, 5 and 333 read the shared AppConfig singleton's
 * status and message, so the sender must set these before posting. Branch 1 reads its page and
 * record figures from AppConfig.profileInfo. Branches 333 and 334 also pick their work by the
 * activity's reportType and saveMode, and several paths depend on whether savePanel is visible.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.CheckableSalesAdapter;
import com.torvenia.android.unicom.adapter.SalesReportAdapter;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

import java.util.List;

/**
 * 查询结果处理器
 * 处理网络请求结果，更新UI并显示相应提示
 */
final class QueryResultHandler extends Handler {
    /**
     * Owner of every view, DAO and selection field the branches read and write; the handler keeps
     * no state of its own.
     */
    final SalesReportActivity activity;

    QueryResultHandler(SalesReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the looper this handler was built on, which must be the main thread for the view and
     * Toast calls below.
     */
    public final void handleMessage(Message msg) {
        // 关闭进度对话框
        if (activity.progressDialog != null) {
            // Dismissed before dispatch so the early return in branch 4 still closes the dialog.
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            // Shows the Bundle's "error" string only when it is not blank; a blank one just closes
            // the dialog.
            case -100: // 显示服务端返回的错误信息
                if (msg != null && msg.getData() != null
                        && !msg.getData().getString("error").trim().equals("")) {
                    Toast.makeText(activity, msg.getData().getString("error"), Toast.LENGTH_LONG).show();
                }
                break;

            case -1: // 网络不通
                Toast.makeText(activity, "您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
                        Toast.LENGTH_SHORT).show();
                break;

            case 0: // 查询失败
                Toast.makeText(activity, "查询失败!", Toast.LENGTH_SHORT).show();
                break;

            // Success switches the screen from input mode to result mode. Of the action buttons
            // only queryButton and nextPageButton stay visible, and the header texts come from
            // AppConfig.profileInfo.
            case 1: // 查询成功
                // 隐藏字段选择面板
                activity.panelView.setVisibility(View.GONE);

                // 显示查询条件行
                activity.searchRow.setVisibility(View.VISIBLE);

                activity.searchButton.setVisibility(View.GONE);
                activity.clearButton.setVisibility(View.GONE);
                activity.editButton.setVisibility(View.GONE);
                activity.submitButton.setVisibility(View.GONE);

                activity.saveButton.setVisibility(View.GONE);
                activity.queryButton.setVisibility(View.VISIBLE);
                activity.nextPageButton.setVisibility(View.VISIBLE);

                // 显示查询结果信息
                activity.sumText.setText("记录：" + AppConfig.getInstance().profileInfo.getExpireTime());
                // Page text is timestamp/syncTime; for example 2 and 5 give "   页码：2/5".
                activity.tipText.setText("   页码：" + AppConfig.getInstance().profileInfo.getTimestamp() + "/" + AppConfig.getInstance().profileInfo.getSyncTime());
                // Both dates are echoed from the inputs as typed, trimmed, not taken from the
                // response.
                activity.totalCountText.setText("开始日期：" + activity.startDateInput.getText().toString().trim());
                activity.pageCountText.setText("结束日期：" + activity.endDateInput.getText().toString().trim());
                activity.titleText.setText(String.valueOf(AppConfig.getInstance().profileInfo.getTitle()));
                activity.statusText.setText(String.valueOf(AppConfig.getInstance().profileInfo.getSummary()));

                // 加载设备列表
                activity.dialogKind = 1;
                // dialogKind already holds 1 while loadDeviceList runs.
                activity.loadDeviceList();
                break;

            // Upload result keyed by AppConfig.status. Both -1 and 0 call saveTempRecords when
            // savePanel is visible and saveSingleRecord otherwise, then show the message. Status 1
            // clears imeiInput and may drop the saveMode "0" records.
            case 4:
                // 无返回信息视为网络不通
                if (AppConfig.getInstance().message == null) {
                    Toast.makeText(activity, "您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
                            Toast.LENGTH_SHORT).show();
                    // Returns rather than breaks, which skips only the final dismiss; the dialog
                    // was already dismissed at the top.
                    return;
                }
                switch (AppConfig.getInstance().status) {
                    case -1:
                        // Visibility of savePanel picks the batch path, with the save-button
                        // animation, over the single-record path.
                        if (activity.savePanel.getVisibility() == View.VISIBLE) {
                            AppUtils.playAnimation(activity, activity.saveButton, AnimIds.buttonAnim);
                            activity.saveTempRecords();
                        } else {
                            activity.saveSingleRecord();
                        }

                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Runs exactly the same steps as -1.
                    case 0:
                        if (activity.savePanel.getVisibility() == View.VISIBLE) {
                            AppUtils.playAnimation(activity, activity.saveButton, AnimIds.buttonAnim);
                            activity.saveTempRecords();
                        } else {
                            activity.saveSingleRecord();
                        }
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 1:
                        // Any exception from the DAO calls or the serial lookup is printed and
                        // swallowed, so the final dismiss still runs.
                        try {
                            // 清空IMEI输入框
                            activity.imeiInput.setText("");

                            if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                                Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                            }

                            // 首条待上传记录的串号与当前串号一致时清除待上传记录
                            if (activity.salesRecordDao.countSalesBySaveMode("0") > 0) {
                                // Only the first saveMode "0" record is compared. If its trimmed
                                // serial equals activity.serialNo, every saveMode "0" record is
                                // deleted: with pending serials A and B and serialNo A, both go.
                                SalesItem pi = (SalesItem) activity.salesRecordDao
                                        .getSalesBySaveMode("0").get(0);
                                String sn = pi.getSerialNo().trim();

                                if (activity.serialNo.equals(sn)) {
                                    activity.salesRecordDao.deleteSalesBySaveMode("0");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
                break;

            // For what 5, only code 1 changes the UI: the sub-type spinner is rebuilt from the
            // stations of the retailer at selectedProduct (updateSubTypes).
            case 5:
                // Status -1 and 0 only show a non-blank message.
                switch (AppConfig.getInstance().status) {
                    case -1:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 0:
                        if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                            Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 1: // 更新子类型选择器
                        try {
                            // selectedProduct has to be a valid index into the retailers, or
                            // the catch below swallows the error and the spinner keeps its old
                            // adapter.
                            SalesReportActivity.updateSubTypes(activity, activity.selectedProduct);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;

            case 33: // 网络连接失败
                Toast.makeText(activity, "网络连接失败，请检查您的网络！", 3000).show();
                break;

            // Batch-upload result. Nothing beyond the catch runs unless AppConfig.message is
            // non-blank. After the Toast, status 0 or 1 together with reportType decides which
            // stored records are deleted and which list is rebuilt.
            case 333:
                try {
                    if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.trim().equals("")) {
                        Toast.makeText(activity, AppConfig.getInstance().message.trim(), Toast.LENGTH_SHORT).show();

                        switch (AppConfig.getInstance().status) {
                            case 0:
                                // For status 0 with reportType 3, each serial in channelNameList
                                // is deleted, then batchListView is rebuilt from the records left
                                // for the current saveMode.
                                switch (activity.reportType) {
                                    case 3:
                                        // A null channelNameList skips both the deletes and the
                                        // rebuild.
                                        if (activity.channelNameList != null) {
                                            for (int i = 0; i < activity.channelNameList.length; i++) {
                                                activity.salesRecordDao.deleteSaleBySerialNo(activity.channelNameList[i]);
                                            }

                                            List items = activity.salesRecordDao
                                                    .getSalesBySaveMode(activity.saveMode + "");
                                            CheckableSalesAdapter adapter = new CheckableSalesAdapter(
                                                    activity, items, activity.saveMode,
                                                    activity.salesRecordDao);
                                            activity.batchListView.setAdapter(adapter);

                                            if (activity.tempList != null && activity.tempList.size() > 0) {
                                                ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.VISIBLE);
                                            } else {
                                                ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.GONE);
                                            }
                                        }
                                        break;

                                    default:
                                        // Under status 0, every reportType other than 3 only calls
                                        // saveTempRecords, and only while savePanel is visible.
                                        if (activity.savePanel.getVisibility() == View.VISIBLE) {
                                            activity.saveTempRecords();
                                        }
                                        break;
                                }
                                break;

                            case 1:
                                switch (activity.reportType) {
                                    // Deletes every saveMode "1" record, then reads the same mode
                                    // back for savedListView right after the delete.
                                    case 1:
                                        activity.salesRecordDao
                                                .deleteSalesBySaveMode(String.valueOf(1));
                                        activity.queryResults = activity.salesRecordDao
                                                .getSalesBySaveMode(String.valueOf(1));
                                        SalesReportAdapter adapter1 = new SalesReportAdapter(
                                                activity, activity.queryResults,
                                                1, activity.deviceCode);
                                        activity.savedListView.setAdapter(adapter1);
                                        break;

                                    case 3:
                                        // 将勾选行中的编码写回记录
                                        int cCount = activity.batchListView.getChildCount();
                                        // Only the rows batchListView currently holds as child
                                        // views are examined.
                                        for (int i = 0; i < cCount; i++) {
                                            LinearLayout row = (LinearLayout) activity.batchListView
                                                    .getChildAt(i);

                                            // Each row must be a LinearLayout whose second child
                                            // is the CheckBox; any other layout makes the cast
                                            // throw, and the outer catch swallows it, leaving the
                                            // list unrebuilt.
                                            if (((CheckBox) row.getChildAt(1)).isChecked()) {
                                                for (int j = 0, len = row.getChildCount(); j < len; j++) {
                                                    View cell = row.getChildAt(j);
                                                    if (cell instanceof TextView) {
                                                        TextView text = (TextView) cell;
                                                        // Only TextViews with id serialNoText in a checked
                                                        // row get added.
                                                        if (ViewIds.serialNoText == text
                                                                .getId()) {
                                                            // The serial shown in the row is the delete key: a
                                                            // checked row showing 8612 removes the record with
                                                            // serial 8612.
                                                            activity.salesRecordDao.deleteSaleBySerialNo(text.getText() + "");
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Reloaded after all deletes so the new adapter reflects
                                        // them.
                                        List items = activity.salesRecordDao
                                                .getSalesBySaveMode(activity.saveMode + "");
                                        CheckableSalesAdapter adapter = new CheckableSalesAdapter(
                                                activity, items, activity.saveMode, activity.salesRecordDao);
                                        activity.batchListView.setAdapter(adapter);

                                        if (activity.tempList != null && activity.tempList.size() > 0) {
                                            ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.VISIBLE);
                                        } else {
                                            ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.GONE);
                                        }
                                        break;

                                    // Empties batchTempList in place and shows it through a fresh
                                    // adapter, then rebuilds batchListView. items and adapter are
                                    // the locals declared in case 3, which share this switch's
                                    // scope.
                                    case 4:
                                        activity.batchTempList.clear();
                                        SalesReportAdapter padater = new SalesReportAdapter(
                                                activity, activity.batchTempList,
                                                1, activity.deviceCode);
                                        activity.savedListView.setAdapter(padater);

                                        items = activity.salesRecordDao
                                                .getSalesBySaveMode(activity.saveMode + "");
                                        adapter = new CheckableSalesAdapter(activity, items,
                                                activity.saveMode, activity.salesRecordDao);
                                        activity.batchListView.setAdapter(adapter);

                                        // Here the mark image follows the reloaded items and is
                                        // shown when at least one record remains.
                                        if (items.size() > 0) {
                                            ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.VISIBLE);
                                        } else {
                                            ((ImageView) activity.findViewById(ViewIds.listMarkImage)).setVisibility(View.GONE);
                                        }
                                        break;
                                }
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Result text comes from activity.tempText, not AppConfig. A non-blank text is shown;
            // a text containing "成功" runs the reportType cleanup, and any other text runs the
            // save-panel path.
            case 334:
                try {
                    if (activity.tempText != null) {
                        if (activity.tempText != null && !activity.tempText.trim().equals("")) {
                            Toast.makeText(activity, activity.tempText.trim(), Toast.LENGTH_SHORT).show();
                        }

                        // A plain substring test, so "成功" anywhere in a longer text also counts.
                        if (activity.tempText.indexOf("成功") >= 0) {
                            switch (activity.reportType) {
                                case 1:
                                    activity.salesRecordDao
                                            .deleteSalesBySaveMode(String.valueOf(1));
                                    activity.queryResults = activity.salesRecordDao
                                            .getSalesBySaveMode(String.valueOf(1));
                                    SalesReportAdapter adapter1 = new SalesReportAdapter(
                                            activity, activity.queryResults, 1, activity.deviceCode);
                                    activity.savedListView.setAdapter(adapter1);
                                    break;

                                // Clears the current saveMode's records and rebuilds savedListView
                                // with that saveMode, whereas reportType 1 always uses mode 1.
                                case 3:
                                    activity.salesRecordDao.deleteSalesBySaveMode(activity.saveMode + "");

                                    activity.queryResults = activity.salesRecordDao
                                            .getSalesBySaveMode(activity.saveMode + "");
                                    adapter1 = new SalesReportAdapter(
                                            activity, activity.queryResults,
                                            activity.saveMode, activity.deviceCode);
                                    activity.savedListView.setAdapter(adapter1);
                                    break;

                                // Leaves the stored records untouched and only empties
                                // batchTempList and the list showing it.
                                case 4:
                                    activity.batchTempList.clear();
                                    SalesReportAdapter padater = new SalesReportAdapter(
                                            activity, activity.batchTempList,
                                            1, activity.deviceCode);
                                    activity.savedListView.setAdapter(padater);
                                    break;
                            }
                        } else {
                            // Only while savePanel is visible: saveTempRecords runs, then all
                            // saveMode "2" records are deleted and savedListView is rebuilt in
                            // mode 2.
                            if (activity.savePanel.getVisibility() == View.VISIBLE) {
                                AppUtils.playAnimation(activity, activity.saveButton, AnimIds.buttonAnim);
                                activity.saveTempRecords();

                                activity.salesRecordDao.deleteSalesBySaveMode("2");
                                activity.queryResults = activity.salesRecordDao.getSalesBySaveMode("2");
                                SalesReportAdapter adapter2 = new SalesReportAdapter(
                                        activity, activity.queryResults, 2, activity.deviceCode);
                                activity.savedListView.setAdapter(adapter2);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        // Reached after every branch except the early return in branch 4.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
