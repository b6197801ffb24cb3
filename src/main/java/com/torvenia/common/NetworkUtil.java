/*
 * Checks connectivity and shows a two-button "network unavailable" dialog from a lazily created
 * singleton. createDialog must run before show or dismiss, since both use the dialog it builds.
 * The left button only dismisses the dialog, and the right one opens wireless settings. The static
 * killOnDismiss flag is read by both button listeners and cleared by each show.
 */
package com.torvenia.common;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sl.pocketbook.R;

public final class NetworkUtil {

	private static NetworkUtil instance;
	private NetworkUtil(){}
	public static NetworkUtil getInstance() {
		if ( instance == null) {
			instance = new NetworkUtil();
		}
		return instance;
	}
	
	static public boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;

		// A null context counts as no network, as does having no active network.
		if (context == null) {
			return isAvailable;
		}

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isAvailable = networkInfo.isAvailable();
		}
		
		return isAvailable;
	}
	
	private Dialog dialog;
	
	Context context;
	
	public final void show() {
		killOnDismiss = false;
		if (!dialog.isShowing()) {
			// TYPE_SYSTEM_ALERT lets the dialog appear over other apps; on Android this window
			// type needs the system-alert-window permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}
	
	static boolean killOnDismiss = false;

	public final void createDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.notitle_dialog);

		dialog.setContentView(R.layout.dialog_two_button);
		//设置标题
		((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("网络不可用");
		//设置内容
		(((TextView)dialog.findViewById(R.id.dialog_two_button_content_text))).setText("网络不可用，请到系统设置中设置网络连接！");

		Button leftButton = ((Button)dialog.findViewById(R.id.dialog_two_button_left_btn));
		Button rightButton = ((Button)dialog.findViewById(R.id.dialog_two_button_right_btn));
		rightButton.setText("设置");
		leftButton.setOnClickListener(new DismissClickListener(this));
		rightButton.setOnClickListener(new SettingsClickListener(this));
	}
	
	public final void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
