package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.lig.barcode.BarcodeActivity;

final class ScanConfirmListener implements DialogInterface.OnClickListener {

	final ScanButtonClickListener parent;
		
	ScanConfirmListener(ScanButtonClickListener scanbuttonclicklistener) {
        parent = scanbuttonclicklistener;
    }
	
	
	/**
	 * Runs the same steps as the direct path in ScanButtonClickListener: clear and commit
	 * "shaomiao", start BarcodeActivity, set scanMode 1. Keep both in step.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		
        Intent intent;
        SharedPreferences.Editor editor = parent.activity.getSharedPreferences("shaomiao", Activity.MODE_PRIVATE).edit();
        editor.putString("shaomiao", "");
        editor.commit();
        intent = new Intent(parent.activity, BarcodeActivity.class);
        parent.activity.startActivity(intent);
        parent.activity.scanMode = 1;
        
    }
}
