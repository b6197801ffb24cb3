/*
 * Applies the results of the position report's network actions. Every message first closes and
 * clears the progress dialog. msg.what then picks the request type, and the status and message
 * left in the AppConfig singleton pick the reaction: toasts, a follow-up QuerySignInInfoAction for
 * page 1, another location request, filling the record list, or storing new coordinates for a
 * store. A what value with no case only closes the dialog.
 */
package com.torvenia.android.unicom.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.GoodsDetailAdapter;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.QuerySignInInfoAction;
import com.torvenia.res.StringIds;

final class PositionReportHandler extends Handler {
	PositionReportHandler(PositionReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			PositionReportActivity.clearProgressDialog(this.activity);
		}
		switch (msg.what) {
		// -100 carries its error text in the message Bundle under the key "error".
		case -100:
			Toast
					.makeText(this.activity, msg.getData().getString("error"),
							Toast.LENGTH_LONG).show();
			break;
		case 0:
			switch (AppConfig.getInstance().status) {
			// Each branch below toasts AppConfig's message only when it is non-null and not blank
			// after trim.
			case -1:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				// Status 0 always starts a fresh page-1 query, with the activity set as its
				// listener.
				this.activity.locationQueryTask = new QuerySignInInfoAction();
				this.activity.locationQueryTask.pageNumber = "1";
				this.activity.locationQueryTask.setListener(this.activity);
				this.activity.locationQueryTask.execute();
				break;
			case 1:
				// For status 1 the page-1 query runs only when the server sent a non-blank message
				// and the network is available; without a network a second toast says so.
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals("")) {
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
					if (!AppUtils.isNetworkAvailable(this.activity))
						Toast
								.makeText(
										this.activity,
										this.activity.getResources().getString(
												StringIds.networkUnavailable),
										Toast.LENGTH_SHORT).show();
					else {
						this.activity.locationQueryTask = new QuerySignInInfoAction();
						this.activity.locationQueryTask.pageNumber = "1";
						this.activity.locationQueryTask.setListener(this.activity);
						this.activity.locationQueryTask.execute();
					}
				}
				break;
			// 102 asks the existing locator for another fix instead of showing anything.
			case 102:
				System.out.println("102");
				this.activity.locator.requestLocation();
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (AppConfig.getInstance().status) {
			case -1:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// statusInfo.items feeds a new GoodsDetailAdapter; the list gets no divider, and
				// its rows use the activity's itemClickListener.
				SalesItem[] salesItems = AppConfig.getInstance().statusInfo.items;
				GoodsDetailAdapter adapter = new GoodsDetailAdapter(salesItems,
						this.activity);
				this.activity.listView.setDivider(null);
				this.activity.listView.setAdapter(adapter);
				this.activity.listView
						.setOnItemClickListener(this.activity.itemClickListener);
				this.activity.titleView.setText("记录："
						+ AppConfig.getInstance().statusInfo.getUpdateTime());
				// The page line reads " 页码：" followed by getTotalCount, a slash and
				// getLastSyncTime; for example 2 and 5 give " 页码：2/5".
				this.activity.subtitleView.setText(" 页码："
						+ AppConfig.getInstance().statusInfo.getTotalCount() + "/"
						+ AppConfig.getInstance().statusInfo.getLastSyncTime());
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (AppConfig.getInstance().status) {
			// This branch tests AppConfig's status against -100, not msg.what, and still reads the
			// error text from the message Bundle.
			case -100:
				Toast.makeText(this.activity, msg.getData().getString("error"),
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (AppConfig.getInstance().message != null
						&& !AppConfig.getInstance().message.trim().equals(""))
					Toast.makeText(this.activity, AppConfig.getInstance().message, Toast.LENGTH_SHORT).show();
				// When storeTooFar is set, the current fix is written as "longitude,latitude" into
				// both the AppConfig user item and the activity's place list at selectedPosition,
				// so the two copies match.
				if (this.activity.storeTooFar) {
					AppConfig.getInstance().userInfo.items[this.activity.selectedPosition]
							.setCategory(String.valueOf(MyReceiver.longitude) + ","
									+ MyReceiver.latitude);
					this.activity.placeList[this.activity.selectedPosition]
							.setCategory(String.valueOf(MyReceiver.longitude) + ","
									+ MyReceiver.latitude);
				}
				if (this.activity.placeList != null
						&& this.activity.placeList.length > 0) {
					// The same rule as the store spinner applies: the query button stays enabled
					// only while the selected store lacks coordinates, so after the write above it
					// turns off.
					if (this.activity.placeList[this.activity.selectedPosition]
							.getCategory() == null
							|| this.activity.placeList[this.activity.selectedPosition]
									.getCategory().equals("")
							|| this.activity.placeList[this.activity.selectedPosition]
									.getCategory().equals("null,null"))
						this.activity.queryButton.setEnabled(true);
					else
						this.activity.queryButton.setEnabled(false);
				}

				break;
			default:
				break;
			}
			break;
		}
	}

	final PositionReportActivity activity;
}
