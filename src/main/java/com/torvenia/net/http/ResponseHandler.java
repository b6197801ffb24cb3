/*
 * Delivers outcomes posted by HttpRequestTask on the Looper of the thread that built it. Every
 * message first closes the loading dialog. what 0 may open the retry dialog, wired to the Fresh
 * listeners, and then calls listener.onResult(type); what 1 passes the response text and type to
 * listener.handleResponse. Messages with other codes, and any message when no listener is set, do
 * nothing further.
 */
package com.torvenia.net.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sl.pocketbook.R;

final class ResponseHandler extends Handler {
	final HttpRequestTask requestTask;

	public ResponseHandler(HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.requestTask.dismissLoading();
		Bundle bundle = msg.getData();
		int i = bundle.getInt("type");
		switch (msg.what) {
		default:
			return;
		case 0:
			if (this.requestTask.listener == null)
				return;

			String errorMsg = bundle.getString("content");

			if (!TextUtils.isEmpty(errorMsg)) {
				try {
					// The retry dialog is built only when none exists and there is a context, and
					// it is shown only for an Activity context.
					if ((this.requestTask.freshDialog == null)
							&& (this.requestTask.context != null)) {
						this.requestTask.freshDialog = new Dialog(
								this.requestTask.context,
								R.style.notitle_dialog);
						if ((this.requestTask.context instanceof Activity)) {
							this.requestTask.freshDialog
									.setContentView(R.layout.http_task_fresh_dialog);
							LinearLayout freshDialogLayout = (LinearLayout) this.requestTask.freshDialog
									.findViewById(R.id.http_task_fresh_dialog_layout);
							freshDialogLayout
									.setOnClickListener(new FreshDialogClickListener(
											this.requestTask));
							this.requestTask.freshDialog
									.setCanceledOnTouchOutside(true);
							this.requestTask.freshDialog
									.setOnCancelListener(new FreshDialogCancelListener(
											this.requestTask));
							this.requestTask.freshDialog
									.setOnKeyListener(new FreshDialogKeyListener(
											this.requestTask));
							this.requestTask.freshDialog.show();
						}
					}
				} catch (Exception e) {
					if ((this.requestTask.freshDialog != null)
							&& (this.requestTask.freshDialog.isShowing())) {
						this.requestTask.freshDialog.dismiss();
						this.requestTask.freshDialog = null;
					}
					e.printStackTrace();
				}
			}
			// Called whether or not a retry dialog appeared, with the request type from the
			// bundle.
			this.requestTask.listener.onResult(i);
			return;
		case 1:
			if (this.requestTask.listener != null)
				try {
					this.requestTask.listener.handleResponse(
							(String) msg.obj, i);
					return;
				} catch (Exception e) {
					// A throwing callback is logged and toasted instead of escaping the handler.
					Log.d(HttpRequestTask.LOG_TAG, "e.getMessage():" + e.getMessage());
					Toast.makeText(this.requestTask.context,
							e.getMessage(), Toast.LENGTH_SHORT).show();
				}
		}
	}
}
