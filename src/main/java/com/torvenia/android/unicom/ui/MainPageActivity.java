/*
 * The app's main menu screen after login. onCreate loads the saved update date and the login
 * extras into a LoginSession, shows a reminder before 22:00 and an upgrade prompt when due,
 * attaches a click listener to each menu view, starts MyService and begins a DataSyncTask staff
 * load. The activity is the ResultListener for the session, DataLoader, SalesReportAction and
 * DataSyncTask: onResponse forwards each result to the handler as a Message, and onMessage toasts
 * non-blank text. syncLocalData copies arrays held by the AppConfig singleton into local database
 * helpers. A receiver is registered in onResume and released in onPause.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.database.AccountSync;
import com.torvenia.android.unicom.database.BrandDao;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.ChannelLoader;
import com.torvenia.android.unicom.database.DataSyncContact;
import com.torvenia.android.unicom.database.DataSyncGroup;
import com.torvenia.android.unicom.database.DataSyncTrack;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.DialogUtils;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.android.unicom.utils.action.DataLoader;
import com.torvenia.android.unicom.utils.action.DataSyncTask;
import com.torvenia.android.unicom.utils.action.LoginSession;
import com.torvenia.android.unicom.utils.action.SalesReportAction;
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

	/**
	 * Created at field initialisation, so onCreate can set its listener and fill its fields before
	 * anything else runs.
	 */
	private LoginSession session = new LoginSession();

	private SalesReportAction salesReportAction;
	private DataLoader dataLoader;
	/**
	 * Starts true and is set true again by onResponse for priority 10.
	 */
	boolean needsReload = true;

	/**
	 * Static handle to this activity. It is assigned in onCreate, so a later creation replaces it.
	 */
	public static MainPageActivity instance;

	/**
	 * Built with this activity at field initialisation. It receives every Message that onResponse
	 * sends.
	 */
	public Handler handler = new MainPageHandler(this);
     /**
      * Non-null only between onResume and onPause.
      */
     MyReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_page);
		session.setListener(this);

		// If no update date was ever saved, the "upDate" key falls back to the empty string.
		SharedPreferences sp = getSharedPreferences("upDate",
				Context.MODE_PRIVATE);
		MainPageActivity.this.loginPreferences = getSharedPreferences(
				"loginMessage", Context.MODE_PRIVATE);

		
		session.updateDate =sp.getString("upDate", "");
		 
     	
		// The name and password LoginActivity hands over; an intent without them leaves both null.
		session.username  = getIntent().getStringExtra("name");
		session.password  = getIntent().getStringExtra("password");

		instance = this;

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		 
		Date d1 = calendar.getTime();
		// d2 starts at the current instant. Only the hours, minutes and seconds are changed, so it
		// stays on today's date and keeps the current milliseconds: for example, 09:15:30.250
		// becomes 22:00:00.250.
		Date d2 = new Date();

		// today at 22:00
		d2.setHours(22);
		d2.setMinutes(0);
		d2.setSeconds(0);

		// remind the user to report stock and sales before 22:00
		if (d1.getTime() < d2.getTime()) {
			// The dialog is shown only while now is earlier than d2. At 21:59 it appears; at
			// 22:00:00.250 or later it does not.
			DialogUtils.createDialog(this, "\u8bf7\u53ca\u65f6\u4e0a\u62a5\u5f53\u5929\u5e93\u5b58\u548c\u9500\u91cf\uff01", "\u786e\u5b9a", null,
					null).show();
		}

		// Both helpers report back to this activity through onResponse and onMessage.
		dataLoader = new DataLoader();
		dataLoader.setListener(this);
		salesReportAction = new SalesReportAction();
		salesReportAction.setListener(this);

		progressBar = (ProgressBar) this.findViewById(ViewIds.progress_bar);

		homeIcon = (ImageView) this.findViewById(ViewIds.home_icon);
		reportIcon = (ImageView) this.findViewById(ViewIds.report_icon);
		stockIcon = (ImageView) this.findViewById(ViewIds.stock_icon);
		exitIcon = (ImageView) this.findViewById(ViewIds.exit_icon);
		logoutIcon = (ImageView) this.findViewById(ViewIds.logout_icon);
		settingsIcon = (ImageView) this.findViewById(ViewIds.settings_icon);
		searchIcon = (ImageView) this.findViewById(ViewIds.search_icon);
		helpIcon = (ImageView) this.findViewById(ViewIds.help_icon);
		// What each icon does is set only by the listener attached here, whatever the field name
		// suggests. To change a menu entry, change the pairing here.
		homeIcon.setOnClickListener(new SalesReportClickListener(this));
		reportIcon.setOnClickListener(new IStockReportClickListener(this));
		stockIcon.setOnClickListener(new SiteManageClickListener(this));
		searchIcon.setOnClickListener(new PositionReportClickListener(this));

		settingsIcon.setOnClickListener(new InfoReportClickListener(this));
		exitIcon.setOnClickListener(new SalesSupportClickListener(this));
		logoutIcon.setOnClickListener(new TaskClickListener(this));
		helpIcon.setOnClickListener(new VocClickListener(this));
		findViewById(ViewIds.changePasswordText).setOnClickListener(new ChangePassWordClickListener(this));

		// offer an upgrade when a newer version is available
		if (AppConfig.getInstance().userInfo != null) {
			if (AppConfig.getInstance().userInfo.isSuccess()) {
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

		// The location service that keeps MyReceiver's position; the exit dialog stops it.
		startService(new Intent(this, MyService.class));

		// The task is a local object, so its only link back is the listener. Results of loadStaffs
		// arrive in onResponse.
		DataSyncTask t = new DataSyncTask();
		t.setListener(this);
		t.loadStaffs();

	} // On Create

	// Stores the data synchronized at login in the local database.
	public final void syncLocalData() {
		// Each of the six sections runs only when its array is non-null; a null array leaves that
		// table untouched. When the array is present, the clear call runs before the loop, so
		// lookups inside the loop see only rows inserted earlier in the same loop. channelInfo and
		// userInfo are dereferenced without checks and must be set before this method is called.
		DataSyncContact codeSync = new DataSyncContact(this);
		ChannelLoader channelSync = new ChannelLoader(this);
		AccountSync accountSync = new AccountSync(this);
		BrandLoader brandLoader = new BrandLoader(this);
		DataSyncGroup productGroupSync = new DataSyncGroup(this);
		// The user id is stamped into the primary, errors and contacts entries before they are
		// stored.
		String customerUserid = ResponseEvent.uid;

		if (AppConfig.getInstance().channelInfo.secondary != null) {
			codeSync.deleteAllProblemTypes();
			// A null key skips the entry, "0" deletes by label, and any other non-null key updates
			// or inserts.
			for (int i = 0; i < AppConfig.getInstance().channelInfo.secondary.length; i++) {
				// action "0" deletes the entry, otherwise it is looked up by key
				if (AppConfig.getInstance().channelInfo.secondary[i].getKey() != null
						&& (AppConfig.getInstance().channelInfo.secondary[i].getKey())
								.equals("0")) {
					codeSync.deleteProblemTypeByTypeId(AppConfig.getInstance().channelInfo.secondary[i].getLabel());
				} else if (AppConfig.getInstance().channelInfo.secondary[i].getKey() != null) {
					// The update is called once per matching row with the same arguments. With
					// three matching rows, the same values are written three times; with none, the
					// entry is inserted.
					List list = codeSync.getProblemTypesByTypeId(AppConfig.getInstance().channelInfo.secondary[i]
							.getLabel());
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							codeSync.updateProblemType(
									AppConfig.getInstance().channelInfo.secondary[i].getLabel(),
									AppConfig.getInstance().channelInfo.secondary[i].getDescription(),
									AppConfig.getInstance().channelInfo.secondary[i].getValue()
									);
						}
					} else {
						codeSync.insertProblemType(AppConfig.getInstance().channelInfo.secondary[i]);
					}
				}
			}
		}

		BrandDao brandDao = new BrandDao(this);
		// There is no per-entry action here: the whole set is replaced, and each entry's value is
		// overwritten with the user id first.
		if (AppConfig.getInstance().channelInfo.primary != null) {
			brandDao.clearTypes();
			for (int i = 0; i < AppConfig.getInstance().channelInfo.primary.length; i++) {
				AppConfig.getInstance().channelInfo.primary[i].setValue(customerUserid);
				brandDao.insertType(AppConfig.getInstance().channelInfo.primary[i]);
			}
		}

		DataSyncTrack product2Sync = new DataSyncTrack(this);
		// Unlike the other blocks, the activity types come from userInfo (the login reply's
		// <activityType>) rather than channelInfo.
		if (AppConfig.getInstance().userInfo.errors != null) {
			product2Sync.clearSbTypes();

			// Only the titles "0" and "1" act. Any other title, including null, skips the entry,
			// which differs from the secondary loop where any non-null key upserts.
			for (int i = 0; i < AppConfig.getInstance().userInfo.errors.length; i++) {
				// action "0" deletes the entry, action "1" updates or inserts it
				if (AppConfig.getInstance().userInfo.errors[i].getTitle() != null
						&& (AppConfig.getInstance().userInfo.errors[i].getTitle())
								.equals("0")) {
					product2Sync.deleteSbType(AppConfig.getInstance().userInfo.errors[i]
							.getDetail());
				} else if (AppConfig.getInstance().userInfo.errors[i].getTitle() != null
						&& (AppConfig.getInstance().userInfo.errors[i].getTitle())
								.equals("1")) {
					// The user id is stored in the entry object's summary. The database calls
					// below take only detail, note and subtitle.
					AppConfig.getInstance().userInfo.errors[i]
							.setSummary(customerUserid);
					List list = product2Sync
							.listSbTypesById(AppConfig.getInstance().userInfo.errors[i]
									.getDetail());
					// As above, an update runs once per row returned for the detail id, and an
					// empty result inserts a new row.
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							String key = AppConfig.getInstance().userInfo.errors[i]
									.getDetail();
							String name = AppConfig.getInstance().userInfo.errors[i]
									.getNote();
							String value = AppConfig.getInstance().userInfo.errors[i]
									.getSubtitle();
							AppConfig.getInstance().userInfo.errors[i]
									.getSummary();
							product2Sync.updateSbType(key, name, value);
						}
					} else {
						product2Sync.insertSbType(AppConfig.getInstance().userInfo.errors[i]
								.getDetail(), AppConfig.getInstance().userInfo.errors[i]
								.getNote(), AppConfig.getInstance().userInfo.errors[i]
								.getSubtitle());
					}
				}
			}
		}

		// This is a full replacement like primary: each contact's code is set to the user id
		// before insertion.
		if (AppConfig.getInstance().channelInfo.contacts != null) {
			channelSync.deleteAllBrands();
			for (int i = 0; i < AppConfig.getInstance().channelInfo.contacts.length; i++) {
				AppConfig.getInstance().channelInfo.contacts[i].setCode(customerUserid);
				channelSync.insertBrand(AppConfig.getInstance().channelInfo.contacts[i]);
			}
		}

		

		// A null name skips the entry, "0" deletes by address, and any other name upserts keyed by
		// address with phone, email and code.
		if (AppConfig.getInstance().channelInfo.backupContacts != null) {
			accountSync.deleteAllBroductBrands();

			for (int i = 0; i < AppConfig.getInstance().channelInfo.backupContacts.length; i++) {

				if (AppConfig.getInstance().channelInfo.backupContacts[i].getName() != null
						&& AppConfig.getInstance().channelInfo.backupContacts[i].getName().equals(
								"0")) {
					accountSync.deleteBroductBrandByBrandId(AppConfig.getInstance().channelInfo.backupContacts[i].getAddress());
				} else if (AppConfig.getInstance().channelInfo.backupContacts[i].getName() != null) {
					List list = accountSync.getBroductBrandsByBrandId(
							AppConfig.getInstance().channelInfo.backupContacts[i].getAddress());

					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {

							accountSync.updateBroductBrand(AppConfig.getInstance().channelInfo.backupContacts[i]
									.getAddress(),
									AppConfig.getInstance().channelInfo.backupContacts[i].getPhone(),
									AppConfig.getInstance().channelInfo.backupContacts[i].getEmail(),
									AppConfig.getInstance().channelInfo.backupContacts[i].getCode());
						}
					} else {

						accountSync.insertBroductBrand(AppConfig.getInstance().channelInfo.backupContacts[i]);
					}
				}
			}
		}

		// This follows the same name and address rule as backupContacts, applied to
		// productGroupSync.
		if (AppConfig.getInstance().channelInfo.backupCustomers != null) {
			productGroupSync.deleteAllProductModels();

			for (int i = 0; i < AppConfig.getInstance().channelInfo.backupCustomers.length; i++) {
				if (AppConfig.getInstance().channelInfo.backupCustomers[i].getName() != null
						&& AppConfig.getInstance().channelInfo.backupCustomers[i].getName().equals(
								"0")) {
					productGroupSync.deleteProductModelByModelId(AppConfig.getInstance().channelInfo.backupCustomers[i]
							.getAddress());
				} else if (AppConfig.getInstance().channelInfo.backupCustomers[i].getName() != null) {
					List list = productGroupSync.getProductModelsByModelId(AppConfig.getInstance().channelInfo.backupCustomers[i]
							.getAddress());
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {

							productGroupSync.updateProductModel(
									AppConfig.getInstance().channelInfo.backupCustomers[i].getAddress(),
									AppConfig.getInstance().channelInfo.backupCustomers[i].getPhone(),
									AppConfig.getInstance().channelInfo.backupCustomers[i].getEmail(),
									AppConfig.getInstance().channelInfo.backupCustomers[i].getCode());
						}
					} else {

						productGroupSync.insertProductModel(AppConfig.getInstance().channelInfo.backupCustomers[i]);
					
					}
				}
			}
		}

		// The customers array is read but not passed to the loader; replaceAllModels() reads
		// channelInfo.customers itself.
		if (AppConfig.getInstance().channelInfo.customers != null) {

			
			CustomerInfo scInfo[];
			// The models are cleared first, then rebuilt by the same loader.
			brandLoader.deleteAllModels();
			scInfo = AppConfig.getInstance().channelInfo.customers;
			brandLoader.replaceAllModels();
		}
	}

	@Override
	public final void onResponse(ResponseEvent result) {
		Log.d("MainPageA", "result.getid()==" + result.getId());
		// A new Message's what is 0, so both branches send an identical message. Priority 10
		// differs only by also setting needsReload; for example, priority 3 sends what=0 and
		// leaves the flag unchanged.
		Message msg = new Message();
		switch (result.getPriority()) {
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
	public final void onMessage(String message) {
		// Null, empty or whitespace-only text is ignored. For example, "  " trims to "" and no
		// toast appears.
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
		// Returning true consumes Back, so the activity is not finished by the default handling.
		// Leaving is decided by ExitConfirmListener, and staying by DismissListener; other keys
		// fall through to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("是否退出营销系统手机端？")
					.setPositiveButton("确定", new ExitConfirmListener(this))
					.setNegativeButton("取消", new DismissListener(this)).show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Opened in onCreate from the "loginMessage" preferences file.
	 */
	SharedPreferences loginPreferences;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh receiver for action "android.intent.action.pp" is registered on every resume and
		// paired with the unregister in onPause.
		receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.pp");
        this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each resume registers a new receiver, so each pause releases it.
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field means a second onPause without a resume skips unregisterReceiver,
			// which would throw for a receiver that is not registered.
			receiver = null;
		}
	}
	
}
