/*
 * Runs a sign-in screen: onCreate loads sign-in records through QuerySignInInfoAction and fills a
 * spinner from the item descriptions in AppConfig's userInfo. A sign-in tap checks the network and
 * GPS, then gets a fix through LocationHelper; the callbacks then lead to submitReport, which
 * posts a Wi-Fi scan with the coordinates through SignInAction. All network tasks report back
 * through ResultListener: onResponse turns response priorities into handler message codes, and
 * onMessage sends code -100 with the error text and logs it to a local database. Flags such as
 * lastClickTime, storeTooFar, finishing and pendingCount are written by static helpers that the
 * listener classes call.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.location.LocationHelper;
import com.sl.wifiscan.WifiScanner;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.DialogUtils;
import com.torvenia.android.unicom.utils.action.PositionReportLoadAction;
import com.torvenia.android.unicom.utils.action.QuerySignInInfoAction;
import com.torvenia.android.unicom.utils.action.SignInAction;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PositionReportActivity extends Activity
		implements View.OnClickListener, ResultListener {

	/**
	 * Static, so every instance and the listener classes share it; onDestroy resets it to 0
	 * whenever a locator is still held.
	 */
	public static int reportStatusCode = 0;
	/**
	 * Static: startSignIn sets it to 1 and showStoreDistanceWarning sets it to 0.
	 */
	public static int requestType = 1;
	public String versionName;
	/**
	 * Built anew on each submitReport from the application context.
	 */
	WifiScanner reportDataStore;
	ListView listView;

	Button backButton;
	Button queryButton;
	public TextView titleView;
	public TextView subtitleView;
	SignInAction reportTask;
	PositionReportLoadAction queryTask;
	QuerySignInInfoAction locationQueryTask;
	ProgressDialog progressDialog;
	Spinner spinner;
	String[] spinnerItems;
	SearchResult[] placeList;
	Activity self;
	LinearLayout queryLayout;
	LinearLayout resultLayout;
	TextView resultTitleView;
	TextView detailTimeView;
	TextView detailPlaceView;
	TextView detailStatusView;
	TextView detailNoteView;
	TextView detailTitleView;
	TextView detailCountView;
	TextView detailDateView;
	TextView detailExtraView;
	ImageView gpsIcon;
	ImageView networkIcon;
	ImageView signalIcon;

	/**
	 * Set by markFinishing and by the back key, and cleared when a sign-in starts.
	 */
	boolean finishing = false;
	/**
	 * Set only by showStoreDistanceWarning and cleared at the start of each accepted sign-in.
	 */
	boolean storeTooFar = false;
	public String reportId;
	public LocationHelper locator = null;
	Dialog locationDialog = null;
	/**
	 * Set to 1 by startSignIn and to 2 by startQuery, so it tells the two location flows apart.
	 */
	int pendingCount = 0;
	String placeCode = "";
	int selectedPosition = 0;
	int requestCount = 0;

	/**
	 * Starts at 0, so the first tap's elapsed time is far above 4000 ms and it always passes the
	 * throttle.
	 */
	long lastClickTime;
	AdapterView.OnItemSelectedListener spinnerListener = new PositionItemSelectedListener(
			this);
	/**
	 * Receives what codes 0, 1 and 2 from onResponse and -100 from onMessage.
	 */
	public Handler handler = new PositionReportHandler(this);
	AdapterView.OnItemClickListener itemClickListener = new PositionItemClickListener(this);

	/**
	 * Returns true only when the GPS provider is on. Otherwise it shows a toast and opens the
	 * system location settings with request code 1, so the user comes back to the location mode
	 * chooser, which carries on with the pending action.
	 */
	final boolean isGpsEnabled() {
		boolean z = true;
		if (((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return z;
		} else {
			Toast.makeText(this, "您好,请您先打开GPS定位功能,谢谢!",
					Toast.LENGTH_SHORT).show();
			startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
			return false;
		}
	}

	// The static helpers below are called from the listener classes.
	static void clearProgressDialog(PositionReportActivity activity) {
		// Only drops the reference; it does not dismiss the dialog.
		activity.progressDialog = null;
	}

	/**
	 * Steps run in this order: throttle the tap, reset the flags, check the network, close any
	 * progress dialog, check GPS, then start the locator with PositionSubmitCallback. For example,
	 * a tap at 10000 ms after an accepted tap at 7000 ms gives 3000 and is rejected. lastClickTime
	 * keeps 7000, so a tap at 11500 gives 4500 and passes.
	 */
	static void startSignIn(PositionReportActivity activity) {
		long currentTimeMillis = System.currentTimeMillis();
		long elapsed = currentTimeMillis - activity.lastClickTime;
		boolean tooFast;
		// Taps within four seconds of the previous one are rejected
		if (0L < elapsed && elapsed < 4000L) {
			tooFast = true;
		} else {
			// The time is stored only for an accepted tap, so rejected taps do not extend the
			// wait.
			activity.lastClickTime = currentTimeMillis;
			tooFast = false;
		}
		if (tooFast) {
			Toast.makeText(activity,
					"亲，您的手太快了。请在上次结果显示后消失了再进行下一次点击操作。",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.storeTooFar = false;
			requestType = 1;
			activity.finishing = false;
			activity.pendingCount = 1;
			// With no network the flags above are already reset, but nothing else starts.
			if (!AppUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity, "当前无网络，无法签到！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Any open progress dialog closes before the GPS check, whether or not that check
				// passes.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				// When GPS is off, isGpsEnabled has already opened the settings screen, and no
				// location work starts here.
				if (activity.isGpsEnabled()) {
					// Global setting on LocationHelper: mode 2, so every sign-in asks for a new fix
					// and measures it against the stored one.
					LocationHelper.requestMode = 2;
					// If the client has stopped, the helper is made anew; either way it starts and
					// requests a location.
					if (!LocationHelper.running) {
						activity.locator = new LocationHelper(activity);
					}
					// The callback is attached before start and requestLocation, so the first fix
					// already reaches PositionSubmitCallback.
					activity.locator.setCallback(new PositionSubmitCallback(
							activity));
					activity.locator.start();
					activity.locator.requestLocation();
				}
			}
		}
	}

	/**
	 * Marks the store as too far and sets requestType to 0. Any dialog held by DialogUtils is
	 * closed before the warning is built on self, which onCreate sets.
	 */
	static void showStoreDistanceWarning(PositionReportActivity activity) {
		activity.storeTooFar = true;
		requestType = 0;
		DialogUtils.dismissDialog();
		DialogUtils.createDialog(activity.self,
				"亲~ 别离门店太远哦，要不然没法签到了!",
				new StoreDistanceDialogListener(activity)).show();
	}

	static void markFinishing(PositionReportActivity activity) {
		activity.finishing = true;
	}

	/**
	 * Records this store's coordinates: takes a mode 1 fix and uploads it once it is accurate
	 * enough (PositionLocateCallback, PositionLocateListener).
	 */
	final void startQuery() {
		// pendingCount 2 marks this as the coordinate recording flow rather than a sign-in.
		this.pendingCount = 2;
		new PositionLocateCallback(this).onReady();
	}

	/**
	 * Scans the Wi-Fi access points for reportId and posts them with a "longitude,latitude"
	 * string taken from MyReceiver. reportId must parse as an int; a null or non-numeric id throws
	 * NumberFormatException before the task is made.
	 */
	static void submitReport(PositionReportActivity activity) {
		// showProgress replaces any dialog that is already open.
		activity.showProgress("正在提交数据,请稍等...");
		activity.reportDataStore = new WifiScanner(
				activity.getApplicationContext());
		JSONArray array = activity.reportDataStore.toJsonArray(Integer
				.parseInt(activity.reportId));
		// The location is sent as "longitude,latitude"; for example, longitude 116.4 and latitude
		// 39.9 give "116.4,39.9". versionName is null if the package lookup in onCreate failed.
		activity.reportTask = new SignInAction(activity.reportId,
				new StringBuilder(String.valueOf(MyReceiver.longitude))
						.append(",").append(MyReceiver.latitude).toString(),
				array, activity.versionName);
		activity.reportTask.setListener(activity);
		activity.reportTask.execute();
	}

	@Override
	public final void onResponse(ResponseEvent responseEvent) {
		Message msg = new Message();
		// Priority 25 becomes handler code 0, 33 becomes 1 and 35 becomes 2; any other priority is
		// dropped without a message.
		switch (responseEvent.getPriority()) {
		case 25:
			msg.what = 0;
			this.handler.sendMessage(msg);
			break;
		case 33:
			msg.what = 1;
			this.handler.sendMessage(msg);
			break;
		case 35:
			msg.what = 2;
			this.handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onMessage(String errorMsg) {
		ErrorLog dbErrorLog;
		ErrorDbHelper dbHelper;
		// The progress dialog closes first, then the handler gets code -100 with the text under
		// the key "error".
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putString("error", errorMsg);
		msg.what = -100;
		msg.setData(bd);
		this.handler.sendMessage(msg);
		// The failure is also stored in the local error database with the current time, the text,
		// ResponseEvent.uid and reportId; the database is opened and closed around the single
		// insert.
		dbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
		dbErrorLog = new ErrorLog(dbHelper);
		dbErrorLog.openDatabase();
		System.currentTimeMillis();
		dbErrorLog.insertError("签到页面 ，提交签到数据错误",
				AppUtils.getCurrentTime(), errorMsg,
				ResponseEvent.uid, this.reportId);
		dbErrorLog.closeDatabase();
	}

	/**
	 * Keeps at most one progress dialog: the old one is dismissed before the new one is shown. The
	 * back key can cancel it, but a touch outside cannot; the cancel button runs
	 * PositionDialogDismissListener.
	 */
	public final void showProgress(String msg) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(msg);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setButton("取消",
				new PositionDialogDismissListener(this));
		this.progressDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one isGpsEnabled uses. The mode chooser appears whatever
		// resultCode the settings screen returns.
		if (requestCode == 1) {
			View view = LayoutInflater.from(this)
					.inflate(LayoutIds.locationModeDialog, null);
			RadioGroup group = (RadioGroup) view
					.findViewById(ViewIds.locationModeGroup);
			view.findViewById(ViewIds.gpsModeButton);
			view.findViewById(ViewIds.networkModeButton);
			// RadioChoiceListener gets the radio group so it can read the chosen mode when the
			// confirm button is pressed.
			this.locationDialog = new AlertDialog.Builder(this)
					.setTitle("选择定位方式")
					.setView(view)
					.setNegativeButton("定位须知",
							new com.torvenia.android.unicom.ui.LocationKnowClickListener(
									this))
					.setPositiveButton("确定",
							new RadioChoiceListener(this, group)).create();
			this.locationDialog.show();
		}
	}

	/**
	 * The back icon returns from the result view (step 2) to the query view and shows the paging
	 * icons again; in any other step it finishes the activity. The previous and next icons page
	 * through records, starting from statusInfo's total count.
	 */
	public void onClick(View view) {
		if (view.getId() == ViewIds.backIcon) {
			AppUtils.playAnimation(this, this.gpsIcon,
					AnimIds.iconClick);
			if (currentStep == 2) {
				this.queryLayout.setVisibility(View.VISIBLE);
				this.resultLayout.setVisibility(View.GONE);
				this.networkIcon.setVisibility(View.VISIBLE);
				this.signalIcon.setVisibility(View.VISIBLE);
				this.currentStep = 1;
			} else {
				finish();
			}
		} else if (view.getId() == ViewIds.previousIcon) {
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(
						this,
						"您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
						Toast.LENGTH_SHORT).show();
			} else {
				AppUtils.playAnimation(this, this.networkIcon,
						AnimIds.iconClick);
				showProgress("正在查询,请稍后...");
				// Asks for the page before the current one; for example, a count of 5 queries page
				// "4". When the count is 0 or 1, no query runs and the dialog just closes.
				long currentIndex = AppConfig.getInstance().statusInfo
						.getTotalCount();
				long previousIndex = currentIndex -1;
				if ((currentIndex <= 0) || (currentIndex == 1)) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
						this.progressDialog = null;
					}
				} else {
					this.locationQueryTask = new QuerySignInInfoAction();
					this.locationQueryTask.pageNumber = String
							.valueOf(previousIndex);
					this.locationQueryTask
							.setListener(this);
					this.locationQueryTask.execute();
				}
			}
		} else if (view.getId() == ViewIds.nextIcon) {
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_SHORT)
						.show();
			} else {
				AppUtils.playAnimation(this, this.signalIcon,
						AnimIds.iconClick);
				showProgress("正在查询,请稍后...");
				// getLastSyncTime serves as the upper bound here; for example, 3 and 5 query page
				// "4". When the current count has reached the bound, the dialog just closes.
				long currentIndex = AppConfig.getInstance().statusInfo
						.getTotalCount();
				long totalCount = AppConfig.getInstance().statusInfo.getLastSyncTime();
				if (currentIndex >= totalCount) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
						this.progressDialog = null;
					}
				} else {
					this.locationQueryTask = new QuerySignInInfoAction();
					this.locationQueryTask.pageNumber = String
							.valueOf(currentIndex +1);
					this.locationQueryTask
							.setListener(this);
					this.locationQueryTask.execute();
				}
			}
		}
	}

	/**
	 * The first record query starts before the rest of the views are bound, and its result comes
	 * back through the handler. The listener is set before execute so that the response is not
	 * lost.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.positionReport);
		this.backButton = (Button) findViewById(ViewIds.backButton);
		this.queryButton = (Button) findViewById(ViewIds.queryButton);
		this.titleView = (TextView) findViewById(ViewIds.titleText);
		this.subtitleView = (TextView) findViewById(ViewIds.subtitleText);
		this.locationQueryTask = new QuerySignInInfoAction();
		this.listView = (ListView) findViewById(ViewIds.listView);

		// Without a network no query runs, but the rest of the screen is still built.
		if (!AppUtils
				.isNetworkAvailable(this)) {
			Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!",
					Toast.LENGTH_LONG).show();
		} else {
			showProgress("正在加载数据,请稍等...");
			this.locationQueryTask.setListener(this);
			this.locationQueryTask.execute();
		}

		this.backButton.setOnClickListener(new PositionModeOneListener(this));
		this.queryButton.setOnClickListener(new PositionModeTwoListener(this));
		this.spinner = (Spinner) findViewById(ViewIds.storeSpinner);
		this.placeList = AppConfig.getInstance().userInfo.items;
		// One spinner label per item description; an empty list leaves the spinner with no
		// entries.
		this.spinnerItems = new String[this.placeList.length];
		for (int i = 0; i < this.placeList.length; i++) {
			this.spinnerItems[i] = this.placeList[i].getDescription();
		}
		Spinner spinner = this.spinner;
		String[] stringArray = this.spinnerItems;
		System.out.println("strs::" + stringArray.length);
		List<String> data = new ArrayList<String>();
		for (String str : stringArray) {
			data.add(str);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		this.spinner.setOnItemSelectedListener(this.spinnerListener);
		this.gpsIcon = (ImageView) findViewById(ViewIds.backIcon);
		this.gpsIcon.setOnClickListener(this);
		this.networkIcon = (ImageView) findViewById(ViewIds.previousIcon);
		this.networkIcon.setOnClickListener(this);
		this.signalIcon = (ImageView) findViewById(ViewIds.nextIcon);
		this.signalIcon.setOnClickListener(this);
		this.queryLayout = (LinearLayout) findViewById(ViewIds.queryLayout);
		this.resultLayout = (LinearLayout) findViewById(ViewIds.resultLayout);
		this.resultTitleView = (TextView) findViewById(ViewIds.resultTitle);
		this.detailTimeView = (TextView) findViewById(ViewIds.detailTime);
		this.detailPlaceView = (TextView) findViewById(ViewIds.detailPlace);
		this.detailStatusView = (TextView) findViewById(ViewIds.detailStatus);
		this.detailNoteView = (TextView) findViewById(ViewIds.detailNote);
		this.detailTitleView = (TextView) findViewById(ViewIds.detailTitle);
		this.detailCountView = (TextView) findViewById(ViewIds.detailCount);
		this.detailDateView = (TextView) findViewById(ViewIds.detailDate);
		this.detailExtraView = (TextView) findViewById(ViewIds.detailExtra);
		// A locator is made here so that onDestroy always has one to stop.
		this.locator = new LocationHelper(this);
		this.currentStep = 1;
		this.self = this;
		try {
			// If the lookup throws, versionName stays null and is passed to SignInAction as it is.
			this.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		// Stops location updates and drops the helper before the activity goes away.
		if (this.locator != null) {
			reportStatusCode = 0;
			this.locator.stop();
			this.locator = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is KEYCODE_BACK; finishing is set before finish() so the listeners can see
		// it.
		if (i == 4) {
			this.finishing = true;
			finish();
			return super.onKeyDown(i, keyevent);
		} else {
			return super.onKeyDown(i, keyevent);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 1 means the query view and 2 the result view; the back icon moves from 2 to 1.
	 */
	int currentStep = 1;

}
