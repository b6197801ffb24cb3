/*
 * Drives a sales-support form screen with three submit modes, each sending different fields to a
 * background task. onCreate binds the views, fills each spinner with labels drawn from a loader's
 * list or the user's configured items, and wires the selection, click and text listeners. Tapping
 * submit checks the network, shows a progress dialog, checks the fields required by submitMode and
 * starts the matching task with this activity as its ResultListener. The task reports back through
 * onResponse or onMessage, which only post Messages to handler; onMessage also writes the error to
 * a local database.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.database.AccountSync;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.ChannelLoader;
import com.torvenia.android.unicom.database.DataSyncContact;
import com.torvenia.android.unicom.database.DataSyncGroup;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.model.ContactInfo;
import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.model.KeyValue;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.ProductQueryTask;
import com.torvenia.android.unicom.utils.action.SalesSubmitTask;
import com.torvenia.android.unicom.utils.action.StockDemandTask;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the result listener passed to every task it starts.
 */
public class SalesSupportActivity extends Activity implements View.OnClickListener, ResultListener {

	public String brandCode;
	public String accountId;
	public String channelCode;
	public String areaCode;
	public String modelCode;
	public String planCode;
	public Handler handler;
	/**
	 * Chooses the branch onClick takes: 1 is stock and demand, 2 is the sales record, 3 is the
	 * product query. It starts at 1; only these three values start a task.
	 */
	int submitMode;
	String inputText;
	Spinner productSpinner, regionSpinner, channelSpinner, brandSpinner;
	Spinner modelSpinner, stockSpinner, demandSpinner, planSpinner;
	EditText quantityText, priceText, dateText, addressText, phoneText;
	EditText nameText, stockText, demandText, remarkText, noteText;
	TextView titleText;

	AdapterView.OnItemSelectedListener productSelectListener;
	AdapterView.OnItemSelectedListener regionSelectListener;
	AdapterView.OnItemSelectedListener channelSelectListener;
	AdapterView.OnItemSelectedListener brandSelectListener;
	AdapterView.OnItemSelectedListener modelSelectListener;
	AdapterView.OnItemSelectedListener planSelectListener;
	String[] productNames;
	String[] regionNames;
	String[] channelNames;
	String[] brandNames;
	String[] modelNames;
	String[] planNames;
	SearchResult[] productTypes;
	AccountSync regionLoader;
	List regions;
	ChannelLoader channelLoader;
	List channels;
	BrandLoader brandLoader;
	List brands;
	DataSyncGroup modelLoader;
	List models;
	DataSyncContact planLoader;
	List plans;
	ImageView backIcon;
	ImageView submitIcon;
	LinearLayout formLayout;
	LinearLayout footerLayout;
	ScrollView mainScroll;
	ProgressDialog progressDialog;
	ImageView tabIcon1;
	ImageView tabIcon2;
	ImageView tabIcon3;
	ImageView tabIcon4;
	String regionText;
	String channelText;
	String brandText;
	String modelText;
	String planText;
	ProductQueryTask productQueryTask;
	StockDemandTask stockDemandTask;
	SalesSubmitTask salesSubmitTask;

	/**
	 * Each loader is paired with an empty list and an empty label text, and each listener gets
	 * this activity. Building handler here means onResponse and onMessage always have a handler to
	 * post to.
	 */
	public SalesSupportActivity() {
		submitMode = 1;
		inputText = "";
		productSelectListener = new SalesSupportTypeSelectListener(this);
		regionLoader = new AccountSync(this);
		regions = new ArrayList();
		regionText = "";
		regionSelectListener = new SalesSupportCategorySelectListener(this);
		channelLoader = new ChannelLoader(this);
		channels = new ArrayList();
		channelText = "";
		channelSelectListener = new SalesSupportRegionSelectListener(this);
		brandLoader = new BrandLoader(this);
		brands = new ArrayList();
		brandText = "";
		brandSelectListener = new SalesSupportFirstSelectListener(this);
		modelLoader = new DataSyncGroup(this);
		models = new ArrayList();
		modelText = "";
		modelSelectListener = new SalesSupportSecondSelectListener(this);
		planLoader = new DataSyncContact(this);
		plans = new ArrayList();
		planText = "";
		planSelectListener = new SalesSupportThirdSelectListener(this);
		handler = new SalesSupportHandler(this);
	}

	/**
	 * Copies the labels in order into a new list and wraps it in an adapter with separate item and
	 * drop-down layouts. An empty array gives an empty spinner; a null array throws at the length
	 * read.
	 */
	private ArrayAdapter createAdapter(String as[]) {
		List list = new ArrayList();
		String as1[] = as;
		int i = as1.length;
		for (int j = 0; j < i; j++) {
			String s = as1[j];
			list.add(s);
		}

		ArrayAdapter arrayadapter = new ArrayAdapter(this, 0x1090008, list);
		arrayadapter.setDropDownViewResource(0x1090009);
		return arrayadapter;
	}

	/**
	 * Uses each element's getPhone() as its label, keeping list order. Every element must be a
	 * CustomerInfo, or the cast throws ClassCastException.
	 */
	public final ArrayAdapter createAdapter(List list) {
		List list1 = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			list1.add(((CustomerInfo) list.get(i)).getPhone());

		ArrayAdapter arrayadapter = new ArrayAdapter(this, 0x1090008, list1);
		arrayadapter.setDropDownViewResource(0x1090009);
		return arrayadapter;
	}

	/**
	 * Turns a task result into a handler message: priority 29 sends what 0, 30 sends what 1, 31
	 * sends what 3. Any other priority sends nothing.
	 */
	@Override
	public final void onResponse(ResponseEvent responseevent) {
		Message message = new Message();
		switch (responseevent.getPriority()) {
			case 29: {
				message.what = 0;
				handler.sendMessage(message);
				break;
			}

			case 30: {
				message.what = 1;
				handler.sendMessage(message);
				break;
			}
			case 31: {
				message.what = 3;
				handler.sendMessage(message);
				break;
			}
		}
	}

	/**
	 * The error text goes to the handler first, under the key "error" with what -100, and only
	 * then into the error database.
	 */
	@Override
	public final void onMessage(String s) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("error", s);
		message.what = -100;
		message.setData(bundle);
		handler.sendMessage(message);
		// Opens the error log, inserts one row with a fixed label, the current time, the message,
		// ResponseEvent.uid and accountId, then closes it. A new helper and log are built on every
		// call.
		ErrorDbHelper errordbhelper = new ErrorDbHelper(this,
				"db_unicom_hs_error.db");
		ErrorLog error = new ErrorLog(errordbhelper);
		error.openDatabase();
		System.currentTimeMillis();
		String s1 = AppUtils.getCurrentTime();
		error.insertError("\u9500\u552E\u652F\u6301 ", s1, s,
				ResponseEvent.uid, accountId);
		error.closeDatabase();
	}

	/**
	 * Back plays the click animation and closes the screen; submit runs the checks for the current
	 * submitMode.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.backIcon) {
			AppUtils.playAnimation(this, backIcon, AnimIds.iconClick);
			finish();
		} else if (view.getId() == ViewIds.submitIcon) {
			// The network check runs before the dialog is built, so no dialog appears when
			// offline.
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast
						.makeText(
								this,
								"\u60A8\u597D,\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5\u662F\u5426\u6B63\u5E38,\u76EE\u524D\u7F51\u7EDC\u4E0D\u901A,\u8BF7\u8FDE\u63A5\u540E\u91CD\u8BD5,\u8C22\u8C22!",
								Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, submitIcon, AnimIds.iconClick);
			// The dialog is shown before the field checks, so every branch that rejects input must
			// dismiss it before showing its toast.
			progressDialog = null;
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage("\u6B63\u5728\u63D0\u4EA4,\u8BF7\u7A0D\u540E...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			// The button listener gets this activity so that tapping it can act on the screen.
			progressDialog
					.setButton(
							"\u53D6\u6D88",
							new SalesSupportDismissDialogListener(this));
			progressDialog.show();
			// Mode 1 needs both stockText and demandText; stockText is checked first, so only the
			// first missing field is reported.
			if (submitMode == 1) {
				if (stockText.getText().toString().equals("")) {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast
							.makeText(
									this,
									"\u60A8\u597D,\u73B0\u6709\u5E93\u5B58\u4E0D\u80FD\u4E3A\u7A7A!",
									Toast.LENGTH_SHORT).show();
				} else if (demandText.getText().toString().equals("")) {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast
							.makeText(
									this,
									"\u60A8\u597D,\u8D27\u6E90\u9700\u6C42\u4E0D\u80FD\u4E3A\u7A7A!",
									Toast.LENGTH_SHORT).show();
				} else {
					// Sends accountId, areaCode and brandCode as they stand when submit is tapped,
					// with the two entered texts.
					stockDemandTask = new StockDemandTask(accountId,
							areaCode, brandCode, stockText.getText()
									.toString(), demandText.getText()
									.toString());
					stockDemandTask.setListener(this);
					stockDemandTask.execute();
				}
			} else if (submitMode == 2) {
				// Mode 2 needs both name and phone, and at least one of quantity, price, date or
				// address. Example: name "A", phone "1" and those four empty is rejected; adding
				// only a price lets the record through.
				if (!nameText.getText().toString().equals("")
						&& !phoneText.getText().toString().equals("")) {
					if (quantityText.getText().toString().equals("")
							&& priceText.getText().toString().equals("")
							&& dateText.getText().toString().equals("")
							&& addressText.getText().toString().equals("")) {
						if (progressDialog != null)
							progressDialog.dismiss();
						Toast
								.makeText(
										this,
										"\u60A8\u597D,\u63D0\u4EA4\u6570\u636E\u4E0D\u80FD\u4E3A\u7A7A!",
										Toast.LENGTH_SHORT).show();
					} else {
						// The second argument is always an empty string; channelCode and modelCode
						// are read at tap time.
						salesSubmitTask = new SalesSubmitTask(
								accountId, "", channelCode, modelCode,
								quantityText.getText().toString(),
								priceText.getText().toString(), dateText
										.getText().toString(), addressText
										.getText().toString(), nameText
										.getText().toString(), phoneText
										.getText().toString());
						salesSubmitTask.setListener(this);
						salesSubmitTask.execute();
					}
				} else {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast
							.makeText(
									this,
									"\u60A8\u597D,\u63D0\u4EA4\u6570\u636E\u4E0D\u80FD\u4E3A\u7A7A!",
									Toast.LENGTH_SHORT).show();
				}
			} else if (submitMode == 3) {
				// Mode 3 needs only remarkText; noteText is sent even when empty.
				if (remarkText.getText().toString().equals("")) {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast
							.makeText(
									this,
									"\u60A8\u597D,\u63D0\u4EA4\u6570\u636E\u4E0D\u80FD\u4E3A\u7A7A!",
									Toast.LENGTH_SHORT).show();
				} else {
					productQueryTask = new ProductQueryTask(accountId,
							planCode, remarkText.getText().toString(),
							noteText.getText().toString());
					productQueryTask.setListener(this);
					productQueryTask.execute();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// The layout must be set before any findViewById call, or every lookup returns null.
		super.onCreate(bundle);
		setContentView(LayoutIds.salesSupport);
		backIcon = (ImageView) findViewById(ViewIds.backIcon);
		submitIcon = (ImageView) findViewById(ViewIds.submitIcon);
		productSpinner = (Spinner) findViewById(ViewIds.productSpinner);
		regionSpinner = (Spinner) findViewById(ViewIds.regionSpinner);
		channelSpinner = (Spinner) findViewById(ViewIds.channelSpinner);
		quantityText = (EditText) findViewById(ViewIds.quantityText);
		priceText = (EditText) findViewById(ViewIds.priceText);
		dateText = (EditText) findViewById(ViewIds.dateText);
		addressText = (EditText) findViewById(ViewIds.addressText);
		addressText = (EditText) findViewById(ViewIds.addressText);
		nameText = (EditText) findViewById(ViewIds.nameText);
		phoneText = (EditText) findViewById(ViewIds.phoneText);
		brandSpinner = (Spinner) findViewById(ViewIds.brandSpinner);
		modelSpinner = (Spinner) findViewById(ViewIds.modelSpinner);
		stockText = (EditText) findViewById(ViewIds.stockText);
		demandText = (EditText) findViewById(ViewIds.demandText);
		remarkText = (EditText) findViewById(ViewIds.remarkText);
		remarkText.setGravity(51);
		noteText = (EditText) findViewById(ViewIds.noteText);
		noteText.setGravity(51);
		titleText = (TextView) findViewById(ViewIds.titleText);
		stockSpinner = (Spinner) findViewById(ViewIds.stockSpinner);
		demandSpinner = (Spinner) findViewById(ViewIds.demandSpinner);
		planSpinner = (Spinner) findViewById(ViewIds.planSpinner);
		// The watcher gets this activity, so edits to remarkText can change its state.
		remarkText.addTextChangedListener(new SalesSupportTextWatcher(this));
		// The product labels come from the configured user items in the same order, so spinner
		// position i names productTypes[i].
		productTypes = AppConfig.getInstance().userInfo.items;
		productNames = new String[productTypes.length];
		for (int i = 0; i < productTypes.length; i++)
			productNames[i] = productTypes[i].getDescription();

		// The three product spinners share one label array and one listener object, so that
		// listener receives selections from all three.
		productSpinner.setAdapter(createAdapter(productNames));
		stockSpinner.setAdapter(createAdapter(productNames));
		demandSpinner.setAdapter(createAdapter(productNames));
		productSpinner.setOnItemSelectedListener(productSelectListener);
		stockSpinner.setOnItemSelectedListener(productSelectListener);
		demandSpinner.setOnItemSelectedListener(productSelectListener);
		// Each loader list is read once, here. Label j comes from element j, so a spinner's
		// position indexes the list it came from. Region and channel elements must be ContactInfo,
		// brand and model elements CustomerInfo, and plan elements KeyValue, or the casts throw.
		// An empty list gives a zero-length array and an empty spinner.
		regions = regionLoader.getAllBroductBrands();
		regionNames = new String[regions.size()];
		if (regions.size() > 0)
			for (int j = 0; j < regions.size(); j++)
				regionNames[j] = ((ContactInfo) regions.get(j)).getPhone();

		regionSpinner.setAdapter(createAdapter(regionNames));
		regionSpinner.setOnItemSelectedListener(regionSelectListener);
		// Channel labels come from ContactInfo.getPhone(), the same accessor used for regions.
		channels = channelLoader.getAllBrands();
		channelNames = new String[channels.size()];
		if (channels.size() > 0)
			for (int k = 0; k < channels.size(); k++)
				channelNames[k] = ((ContactInfo) channels.get(k)).getPhone();

		channelSpinner.setAdapter(createAdapter(channelNames));
		channelSpinner.setOnItemSelectedListener(channelSelectListener);
		// Brands and models use CustomerInfo.getPhone() for their labels.
		brands = brandLoader.getAllModels();
		brandNames = new String[brands.size()];
		if (brands.size() > 0)
			for (int l = 0; l < brands.size(); l++)
				brandNames[l] = ((CustomerInfo) brands.get(l)).getPhone();

		brandSpinner.setAdapter(createAdapter(brandNames));
		brandSpinner.setOnItemSelectedListener(brandSelectListener);
		models = modelLoader.getAllProductModels();
		modelNames = new String[models.size()];
		if (models.size() > 0)
			for (int i1 = 0; i1 < models.size(); i1++)
				modelNames[i1] = ((CustomerInfo) models.get(i1)).getPhone();

		modelSpinner.setAdapter(createAdapter(modelNames));
		modelSpinner.setOnItemSelectedListener(modelSelectListener);
		// Plan labels use getDescription() rather than getPhone().
		plans = planLoader.getAllProblemTypes();
		planNames = new String[plans.size()];
		if (plans.size() > 0)
			for (int j1 = 0; j1 < plans.size(); j1++)
				planNames[j1] = ((KeyValue) plans.get(j1)).getDescription();

		planSpinner.setAdapter(createAdapter(planNames));
		planSpinner.setOnItemSelectedListener(planSelectListener);
		backIcon.setOnClickListener(this);
		submitIcon.setOnClickListener(this);
		// The date and address fields each get their own listener, so a tap on either runs that
		// listener as well as focusing the field.
		dateText.setOnClickListener(new SalesSupportInputClickListener(this));
		addressText.setOnClickListener(new SalesSupportPolicyClickListener(this));
		// The tab icons, form layout, scroll view and footer are stored in fields; onCreate itself
		// only attaches listeners to the three tab texts.
		TextView textview = (TextView) findViewById(ViewIds.tabText1);
		TextView textview1 = (TextView) findViewById(ViewIds.tabText2);
		TextView textview2 = (TextView) findViewById(ViewIds.tabText3);
		tabIcon1 = (ImageView) findViewById(ViewIds.tabIcon1);
		tabIcon2 = (ImageView) findViewById(ViewIds.tabIcon2);
		tabIcon3 = (ImageView) findViewById(ViewIds.tabIcon3);
		tabIcon4 = (ImageView) findViewById(ViewIds.tabIcon4);
		formLayout = (LinearLayout) findViewById(ViewIds.formLayout);
		mainScroll = (ScrollView) findViewById(ViewIds.mainScroll);
		footerLayout = (LinearLayout) findViewById(ViewIds.footerLayout);
		// The third tab text gets the reset listener rather than a third tab-switch listener.
		textview.setOnClickListener(new SalesSupportTabOneClickListener(this));
		textview1.setOnClickListener(new SalesSupportTabTwoClickListener(this));
		textview2.setOnClickListener(new SalesSupportResetClickListener(this));
	}
}
