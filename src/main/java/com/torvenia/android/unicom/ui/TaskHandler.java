/*
 * Main-thread handler for the task screen's two replies, both read from the AppConfig singleton
 * after the progress dialog is closed. For what 5 it rebuilds the sales spinner from a
 * '|'-separated string in the user info. For what 6 it totals the summary records, shows the
 * totals and rate, and fills the result list. For -100, and for what 6 except status 1 with null
 * records, control falls through to the end, where any non-blank "error" string in the message
 * bundle is shown. Other what values, and every outcome of what 5, return before that step.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.SalesListAdapter;
import com.torvenia.android.unicom.parse.AppConfig;

final class TaskHandler extends Handler {
	final TaskActivity activity;

	TaskHandler(TaskActivity taskactivity) {
		activity = taskactivity;
	}

	public final void handleMessage(Message message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (message.what) {
		case -100:
			// No toast here; the error text is shown by the bundle check after the switch.
			break;
		case 5:
			switch (AppConfig.getInstance().status) {
			case -1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				}
				return;
			case 0:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				}
				return;
			case 1:
				// This is the same parse as in TaskTypeSelectListener, driven by the activity's
				// current siteIndex and salesId.
				try {
					int i = 0;
					String s1 = (String) AppConfig.getInstance().userInfo.results[activity.siteIndex].fieldIndex
							.get(activity.salesId);
					if (s1 != null && !s1.equals("")) {
						// If the string splits into n parts, both arrays get n - 1 slots, the
						// first part is skipped, and part j fills slot j - 1.
						i = IStockReportActivity.split(s1, '|').length;
						activity.siteIds = new String[i - 1];
						activity.siteLabels = new String[i - 1];
						String s = null;
						for (int j = 1; j < i; j++) {
							s = IStockReportActivity.split(s1, '|')[j];
							if (IStockReportActivity.split(s, ',')[0] == null) {
								if (IStockReportActivity.split(s, ',')[0].equals("")) {
									if (IStockReportActivity.split(s, ',')[0].equals("null")) {
										continue;
									}
								}
							}
							activity.siteLabels[j - 1] = IStockReportActivity.split(s, ',')[0];
							activity.siteIds[j - 1] = IStockReportActivity.split(s, ',')[1];
						}

						activity.salesSpinner.setAdapter(activity.createAdapter(activity.siteIds));
					}
				} catch (Exception exception1) {
					exception1.printStackTrace();
				}
				return;
			default:
				return;
			}
		case 6:
			// The dialog reference is also set to null here, unlike the dismiss at the top.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			switch (AppConfig.getInstance().status) {
			case -1:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if (AppConfig.getInstance().message != null && !AppConfig.getInstance().message.equals("")) {
					Toast.makeText(activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				// The records come from the shared summaryInfo, and clearResults runs before the
				// new totals are shown.
				activity.taskRecords = AppConfig.getInstance().summaryInfo.items;
				activity.clearResults();
				if (activity.taskRecords != null && activity.taskRecords.length >= 0) {
					int j = 0;
					int k = 0;
					for (int l = 0; l < activity.taskRecords.length; l++) {
						// A blank quantity or amount counts as zero. Any other value must parse as
						// an int, or the NumberFormatException propagates out of handleMessage.
						if (!activity.taskRecords[l].getQuantity().equals("")) {
							j += Integer.parseInt(activity.taskRecords[l].getQuantity());
						}
						if (!activity.taskRecords[l].getAmount().equals("")) {
							k += Integer.parseInt(activity.taskRecords[l].getAmount());
						}
					}

					// completion rate as a percentage with two decimals
					String s = "0.0";
					// Both sums must be positive, which also keeps j nonzero for the divisions.
					// The result is truncated, not rounded: k = 2, j = 3 gives 66 and 6666 % 100 =
					// 66, so "66.66". k = 1, j = 97 gives 1 and 103 % 100 = 3, padded to "1.03". k
					// * 10000 must fit in an int, so k can be at most 214748.
					if (k > 0 && j > 0) {
						int i1 = (k * 100) / j;
						int k1 = ((k * 10000) / j) % 100;
						s = String.valueOf(i1) + "." + (k1 < 10 ? "0" : "") + k1;
					}
					// timeView shows the quantity total j, and totalView shows the amount total k.
					activity.timeView.setText((new StringBuilder()).append(j).toString());
					activity.totalView.setText((new StringBuilder()).append(k).toString());
					activity.remarkView.setText((new StringBuilder(String.valueOf(s))).append("%").toString());
					activity.resultAdapter = new SalesListAdapter(activity.taskRecords, activity);
					activity.resultList.setDivider(null);
					activity.resultList.setAdapter(activity.resultAdapter);
					break;
				}
				// Reached only when taskRecords is null, which skips the bundle error check.
				return;
			}
			break;
		default:
			return;
		}
		if (message.getData() != null) {
			String s2 = message.getData().getString("error");
			if (s2 != null && !s2.trim().equals("")) {
				Toast.makeText(activity, s2, Toast.LENGTH_LONG).show();
			}
		}
	}
}
