package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.model.config.AppConfig;
import com.torvenia.android.unicom.model.dao.AccountSync;
import com.torvenia.android.unicom.model.dao.BrandDao;
import com.torvenia.android.unicom.model.dao.BrandLoader;
import com.torvenia.android.unicom.model.dao.ChannelLoader;
import com.torvenia.android.unicom.model.dao.DataSyncContact;
import com.torvenia.android.unicom.model.dao.DataSyncGroup;
import com.torvenia.android.unicom.model.dao.DataSyncTrack;
import com.torvenia.android.unicom.net.response.ResponseEvent;
import com.torvenia.android.unicom.utils.DialogUtils;
import com.torvenia.android.unicom.utils.remote.callback.ResultListener;
import com.torvenia.android.unicom.utils.remote.task.DataLoader;
import com.torvenia.android.unicom.utils.remote.task.DataSyncTask;
import com.torvenia.android.unicom.utils.remote.task.LoginSession;
import com.torvenia.android.unicom.utils.remote.task.SalesSubmitTask2;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainPageActivity extends Activity implements ResultListener {

	private ProgressBar progressBar;

	ImageView homeIcon;
	ImageView settingsIcon;
	ImageView logoutIcon;
	ImageView exitIcon;
	ImageView stockIcon;
	ImageView reportIcon;
	ImageView helpIcon;
	ImageView searchIcon;

	private LoginSession session = new LoginSession();

	private SalesSubmitTask2 updateChecker;
	private DataLoader dataLoader;
	boolean needsReload = true;

	public static MainPageActivity instance;

	public Handler handler = new MainPageHandler(this);
     MyReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_page);
		session.attach(this);

		SharedPreferences sp = getSharedPreferences("upDate",
				Context.MODE_PRIVATE);
		MainPageActivity.this.loginPreferences = getSharedPreferences(
				"loginMessage", Context.MODE_PRIVATE);

		
		// An empty string stands for no stored value under "upDate".
		session.upDateInfo =sp.getString("upDate", "");
		 
     	
		// Requires the starting intent to carry extras; without a bundle getExtras() returns null
		// and onCreate throws.
		session.userName  = getIntent().getExtras().getString("name");
		session.password  = getIntent().getExtras().getString("password");

		// Static reference so other classes can reach the live activity; it is replaced each time
		// onCreate runs.
		instance = this;

		// Compares the current time with today's clock time set to 22:00:00; the reminder dialog
		// shows only before that moment, for example at 21:59:59 but not at 22:00:00.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		 
		Date d1 = calendar.getTime();
		// new Date() keeps today's date, so only the hour, minute and second fields are
		// overwritten below.
		Date d2 = new Date();

		// today at 22:00
		d2.setHours(22);
		d2.setMinutes(0);
		d2.setSeconds(0);

		// remind the user to report stock and sales before 22:00
		if (d1.getTime() < d2.getTime()) {
			DialogUtils.createDialog(this, "\u8bf7\u53ca\u65f6\u4e0a\u62a5\u5f53\u5929\u5e93\u5b58\u548c\u9500\u91cf\uff01", "\u786e\u5b9a", null,
					null).show();
		}

		// The loaders attach this activity so their results come back through onTaskResult.
		dataLoader = new DataLoader();
		dataLoader.attach(this);
		updateChecker = new SalesSubmitTask2();
		updateChecker.attach(this);

		progressBar = (ProgressBar) this.findViewById(ViewIds.progress_bar);

		homeIcon = (ImageView) this.findViewById(ViewIds.home_icon);
		reportIcon = (ImageView) this.findViewById(ViewIds.report_icon);
		stockIcon = (ImageView) this.findViewById(ViewIds.stock_icon);
		exitIcon = (ImageView) this.findViewById(ViewIds.exit_icon);
		logoutIcon = (ImageView) this.findViewById(ViewIds.logout_icon);
		settingsIcon = (ImageView) this.findViewById(ViewIds.settings_icon);
		searchIcon = (ImageView) this.findViewById(ViewIds.search_icon);
		helpIcon = (ImageView) this.findViewById(ViewIds.help_icon);
		// Listeners take this activity so the click handlers can open screens and use the shared
		// session.
		homeIcon.setOnClickListener(new SalesReportClickListener(this));
		reportIcon.setOnClickListener(new IStockReportClickListener(this));
		stockIcon.setOnClickListener(new SiteManageClickListener(this));
		searchIcon.setOnClickListener(new PositionReportClickListener(this));

		settingsIcon.setOnClickListener(new InfoReportClickListener(this));
		exitIcon.setOnClickListener(new SalesSupportClickListener(this));
		logoutIcon.setOnClickListener(new TaskClickListener(this));
		helpIcon.setOnClickListener(new VocClickListener(this));

		// offer an upgrade when a newer version is available
		if (AppConfig.getInstance().updateInfo != null) {
			if (AppConfig.getInstance().updateInfo.hasUpdate()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage("\u53d1\u73b0\u65b0\u7684\u7248\u672c\uff0c\u8bf7\u6309\u786e\u5b9a\u952e\u8fdb\u884c\u5347\u7ea7?")
						.setCancelable(false)
						.setPositiveButton("\u786e\u5b9a",
								new MainPageDownloadListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		}

		// Runs the sync task asynchronously after the UI is set up, so the screen is usable while
		// data loads.
		DataSyncTask t = new DataSyncTask();
		t.execute();

	} // On Create

	// Stores the data synchronized at login in the local database.
	public final void syncLocalData() {
		DataSyncContact codeSync = new DataSyncContact(this);
		ChannelLoader channelSync = new ChannelLoader(this);
		AccountSync accountSync = new AccountSync(this);
		BrandLoader brandLoader = new BrandLoader(this);
		DataSyncGroup productGroupSync = new DataSyncGroup(this);
		String customerUserid = AppConfig.getInstance().userId;

		// Each sync block runs only when its array is non-null; a null array leaves that local
		// table untouched, while a non-null one, even empty, clears the table first.
		if (AppConfig.getInstance().syncData.contacts != null) {
			codeSync.clear();
			// Entries are applied in array order, so a later entry for the same key overrides an
			// earlier one; an entry with a null action is skipped entirely.
			for (int i = 0; i < AppConfig.getInstance().syncData.contacts.length; i++) {
				// action "0" deletes the entry, otherwise it is looked up by key
				if (AppConfig.getInstance().syncData.contacts[i].getAction() != null
						&& (AppConfig.getInstance().syncData.contacts[i].getAction())
								.equals("0")) {
					codeSync.delete(AppConfig.getInstance().syncData.contacts[i].getKey());
				} else if (AppConfig.getInstance().syncData.contacts[i].getAction() != null) {
					List list = codeSync.query(AppConfig.getInstance().syncData.contacts[i]
							.getKey());
					// When the key already exists, the same update runs once per matching row with
					// identical arguments; otherwise the entry is inserted as a new row.
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							codeSync.update(
									AppConfig.getInstance().syncData.contacts[i].getKey(),
									AppConfig.getInstance().syncData.contacts[i].getName(),
									AppConfig.getInstance().syncData.contacts[i].getValue()
									);
						}
					} else {
						codeSync.insert(AppConfig.getInstance().syncData.contacts[i]);
					}
				}
			}
		}

		BrandDao brandDao = new BrandDao(this);
		if (AppConfig.getInstance().syncData.brands != null) {
			brandDao.clear();
			for (int i = 0; i < AppConfig.getInstance().syncData.brands.length; i++) {
				// Brands and channels carry no action flag: after clearing, every entry is
				// inserted and stamped with the current user id.
				AppConfig.getInstance().syncData.brands[i].setUserId(customerUserid);
				brandDao.insert(AppConfig.getInstance().syncData.brands[i]);
			}
		}

		DataSyncTrack product2Sync = new DataSyncTrack(this);
		// Unlike the other blocks, tracks come from updateInfo rather than syncData, so this line
		// needs updateInfo to be non-null even though onCreate only uses it after a null check.
		if (AppConfig.getInstance().updateInfo.tracks != null) {
			product2Sync.clear();

			for (int i = 0; i < AppConfig.getInstance().updateInfo.tracks.length; i++) {
				// action "0" deletes the entry, action "1" updates or inserts it
				if (AppConfig.getInstance().updateInfo.tracks[i].getAction() != null
						&& (AppConfig.getInstance().updateInfo.tracks[i].getAction())
								.equals("0")) {
					product2Sync.delete(AppConfig.getInstance().updateInfo.tracks[i]
							.getKey());
				} else if (AppConfig.getInstance().updateInfo.tracks[i].getAction() != null
						&& (AppConfig.getInstance().updateInfo.tracks[i].getAction())
								.equals("1")) {
					// The user id is set on the track before the lookup, but update and insert
					// below pass only key, name and value.
					AppConfig.getInstance().updateInfo.tracks[i]
							.setUserId(customerUserid);
					List list = product2Sync
							.query(AppConfig.getInstance().updateInfo.tracks[i]
									.getKey());
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							String key = AppConfig.getInstance().updateInfo.tracks[i]
									.getKey();
							String name = AppConfig.getInstance().updateInfo.tracks[i]
									.getName();
							String value = AppConfig.getInstance().updateInfo.tracks[i]
									.getValue();
							AppConfig.getInstance().updateInfo.tracks[i]
									.getUserId();
							product2Sync.update(key, name, value);
						}
					} else {
						product2Sync.insert(AppConfig.getInstance().updateInfo.tracks[i]
								.getKey(), AppConfig.getInstance().updateInfo.tracks[i]
								.getName(), AppConfig.getInstance().updateInfo.tracks[i]
								.getValue());
					}
				}
			}
		}

		if (AppConfig.getInstance().syncData.channels != null) {
			channelSync.clear();
			for (int i = 0; i < AppConfig.getInstance().syncData.channels.length; i++) {
				AppConfig.getInstance().syncData.channels[i].setUserId(customerUserid);
				channelSync.insert(AppConfig.getInstance().syncData.channels[i]);
			}
		}

		

		if (AppConfig.getInstance().syncData.accounts != null) {
			accountSync.clear();

			for (int i = 0; i < AppConfig.getInstance().syncData.accounts.length; i++) {

				if (AppConfig.getInstance().syncData.accounts[i].getAction() != null
						&& AppConfig.getInstance().syncData.accounts[i].getAction().equals(
								"0")) {
					accountSync.delete(AppConfig.getInstance().syncData.accounts[i].getKey());
				} else if (AppConfig.getInstance().syncData.accounts[i].getAction() != null) {
					List list = accountSync.query(
							AppConfig.getInstance().syncData.accounts[i].getKey());

					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {

							// Accounts pass the code field as well, in the order key, name, code,
							// value; product groups below pass value before code.
							accountSync.update(AppConfig.getInstance().syncData.accounts[i]
									.getKey(),
									AppConfig.getInstance().syncData.accounts[i].getName(),
									AppConfig.getInstance().syncData.accounts[i].getCode(),
									AppConfig.getInstance().syncData.accounts[i].getValue());
						}
					} else {

						accountSync.insert(AppConfig.getInstance().syncData.accounts[i]);
					}
				}
			}
		}

		if (AppConfig.getInstance().syncData.productGroups != null) {
			productGroupSync.clear();

			for (int i = 0; i < AppConfig.getInstance().syncData.productGroups.length; i++) {
				if (AppConfig.getInstance().syncData.productGroups[i].getAction() != null
						&& AppConfig.getInstance().syncData.productGroups[i].getAction().equals(
								"0")) {
					productGroupSync.delete(AppConfig.getInstance().syncData.productGroups[i]
							.getKey());
				} else if (AppConfig.getInstance().syncData.productGroups[i].getAction() != null) {
					List list = productGroupSync.query(AppConfig.getInstance().syncData.productGroups[i]
							.getKey());
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {

							productGroupSync.update(
									AppConfig.getInstance().syncData.productGroups[i].getKey(),
									AppConfig.getInstance().syncData.productGroups[i].getName(),
									AppConfig.getInstance().syncData.productGroups[i].getValue(),
									AppConfig.getInstance().syncData.productGroups[i].getCode());
						}
					} else {

						productGroupSync.insert(AppConfig.getInstance().syncData.productGroups[i]);
					
					}
				}
			}
		}

		// The customers array is read but not passed to the loader; load() runs after clear() on
		// whatever source BrandLoader uses itself.
		if (AppConfig.getInstance().syncData.customers != null) {

			
			CustomerInfo scInfo[];
			brandLoader.clear();
			scInfo = AppConfig.getInstance().syncData.customers;
			brandLoader.load();
		}
	}

	@Override
	public final void onTaskResult(ResponseEvent result) {
		Log.d("MainPageA", "result.getid()==" + result.getId());
		// A fresh Message is built on each callback because a message must not be sent again while
		// it is still queued.
		Message msg = new Message();
		// Status 10 marks the screen for reload and sends message 0; every other status sends a
		// message with the default what value, so the handler must tell the two apart by what.
		switch (result.getStatus()) {
		case 10:
			msg.what = 0;
			needsReload = true;
			handler.sendMessage(msg);
			break;
		default:
			handler.sendMessage(msg);
			break;

		}
	}

	@Override
	public final void showToast(String message) {
		// Null, empty or whitespace-only messages produce no toast.
		if (message != null && !message.trim().equals("")) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("yujian", "MainPageActivity");
		 

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and a confirm dialog is shown; the activity finishes only if the exit
		// listener ends it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("是否退出营销系统手机端？")
					.setPositiveButton("确定", new ExitConfirmListener(this))
					.setNegativeButton("取消", new DismissListener(this)).show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	SharedPreferences loginPreferences;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new receiver instance is registered for the custom action each time the activity
		// resumes.
		receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.pp");
        this.registerReceiver(receiver, filter);
	}
	
}
