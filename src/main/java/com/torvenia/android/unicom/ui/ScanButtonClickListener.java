/*
 * Handles the sales report scan button. If imeiInput already holds text, it first asks in a
 * dialog, because a scan would overwrite that value, and passes the answer to ScanConfirmListener
 * or ScanCancelListener. Otherwise it starts BarcodeActivity at once.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.lig.barcode.BarcodeActivity;

/**
 * 扫描按钮点击事件
 * 
 */
final class ScanButtonClickListener implements View.OnClickListener {
    final SalesReportActivity activity;

    ScanButtonClickListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }

    public final void onClick(View view) {
        if (!activity.imeiInput.getText().toString().equals("")) {
            (new AlertDialog.Builder(SalesReportActivity.instance)).setTitle("提示")
                    .setMessage("当前串码框有值，扫描将会覆盖原有值。是否确认？")
                    .setPositiveButton("确定", new ScanConfirmListener(this))
                    .setNegativeButton("取消", new ScanCancelListener(this)).show();

        } else {
        	
        	Intent intent;
            // The "shaomiao" preference is reset to "" and written with commit, which writes
            // synchronously, so the reset is stored before BarcodeActivity is started.
            SharedPreferences.Editor editor = activity.getSharedPreferences("shaomiao", Activity.MODE_PRIVATE).edit();
            editor.putString("shaomiao", "");
            editor.commit();
            intent = new Intent(activity, BarcodeActivity.class);
            activity.startActivity(intent);
            // scanMode 1 is set for this scan, while the add-serial path sets 2, so this value
            // tells the two scan origins apart.
            activity.scanMode = 1;
            
        }
    }
}
