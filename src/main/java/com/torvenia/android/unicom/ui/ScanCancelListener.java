package com.torvenia.android.unicom.ui;

import android.content.DialogInterface;

// 取消监听事件(扫描事件)
final class ScanCancelListener implements DialogInterface.OnClickListener {
     
	
	final ScanButtonClickListener parent;
	
   

	ScanCancelListener(ScanButtonClickListener scanbuttonclicklistener) {	
		parent = scanbuttonclicklistener;
    }

	
	
    /**
     * Cancel only closes the dialog; imeiInput and scanMode stay unchanged.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
