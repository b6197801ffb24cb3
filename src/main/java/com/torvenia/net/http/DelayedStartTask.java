/*
 * Runs on a Timer thread after HttpRequestTask.start(). It optionally shows the loading dialog,
 * then submits a RequestRunnable to the shared pool. When a dialog was shown, it keeps this thread
 * looping until that dialog is dismissed.
 */
package com.torvenia.net.http;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sl.pocketbook.R;

import java.util.TimerTask;

// 延迟执行：显示加载层并提交请求
final class DelayedStartTask extends TimerTask {
	final HttpRequestTask requestTask;

	DelayedStartTask(HttpRequestTask task) {
		this.requestTask = task;
	}

	@Override
	public final void run() {
		try {
			// Timer threads have no Looper, and a Dialog needs one on the thread that creates it.
			Looper.prepare();
			final Looper looper = Looper.myLooper();
			boolean looping = false;
			if (this.requestTask.showLoading) {
				try {
					// A dialog is built only when none exists and a context is present; otherwise
					// looping stays false and the thread ends right after submitting.
					if ((this.requestTask.loadingDialog == null)
							&& (this.requestTask.context != null)) {
						// 加载层
						this.requestTask.loadingDialog = new Dialog(
								this.requestTask.context,
								R.style.notitle_dialog);
						this.requestTask.loadingDialog
								.setContentView(R.layout.net_loading);
						this.requestTask.loadingDialog
								.setCanceledOnTouchOutside(false);
						// 加载层按键监听器
						this.requestTask.loadingDialog
								.setOnKeyListener(new LoadingDialogKeyListener(
										this.requestTask));
						this.requestTask.loadingDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Quitting makes Looper.loop() below return, so dismissing
										// the dialog by any path frees this timer thread.
										looper.quit();
									}
								});
						this.requestTask.loadingDialog.show();
						looping = true;
					}
				} catch (Exception e) {
					this.requestTask.dismissLoading();
					e.printStackTrace();
				}
			}
			// 多线程
			HttpRequestTask.threadPool.submit(new RequestRunnable(
					this.requestTask, this.requestTask.requestType));
			// Looping starts only after the submit, so the request runs on the pool while this
			// thread serves the dialog.
			if (looping) {
				Looper.loop();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
