/*
 * Records handset sales by serial number, keeps them in a local store, submits them to a server,
 * and queries past sales by date and filters, page by page. onCreate loads lookup lists from the
 * DAOs and AppConfig into parallel name and code arrays that fill the spinners, then onClick
 * dispatches on the clicked view id to save, submit, page, search, clear, edit and date-preset
 * actions. Local records are grouped by a save-mode string ("0", "1" or "2"), and existsSerial
 * checks for duplicates within one mode only. Submissions, queries and the staff load run through
 * task objects that report back through onResponse and onMessage. Those two callbacks only post
 * Messages to uiHandler, so the screen is updated on the thread that created that handler.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.lig.barcode.BarcodeActivity;

import com.torvenia.android.unicom.adapter.CheckableSalesAdapter;
import com.torvenia.android.unicom.adapter.OrderAdapter;
import com.torvenia.android.unicom.adapter.SalesReportAdapter;
import com.torvenia.android.unicom.model.ContactInfo;
import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.model.KeyValue;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.database.BrandDao;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.ChannelLoader;
import com.torvenia.android.unicom.database.SalesRecordDao;
import com.torvenia.android.unicom.database.SyncHelper;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.DataSyncTask;
import com.torvenia.android.unicom.utils.action.SalesQueryTask;
import com.torvenia.android.unicom.utils.action.SalesReportAction;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for the date dialog, for most buttons and inputs, for item
 * clicks on the device list, and for the callbacks of the async tasks.
 */
public class SalesReportActivity extends Activity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener,
		AdapterView.OnItemClickListener, ResultListener {

	/**
	 * Static handle that onCreate assigns to the instance being created; onDestroy only calls
	 * super and leaves it set.
	 */
	public static SalesReportActivity instance = null;
	Spinner productSpinner;
	Spinner brandSpinner;
	ListView savedListView;
	CheckableSalesAdapter salesListAdapter;
	List tempList;
	List productList;
	List brandList;
	List modelList;
	List modelItems;
	/**
	 * Copied into each record by saveSingleRecord and into submitTask.bid for a reportType 1
	 * submit; no method of this class assigns it.
	 */
	public String brandId;
	/**
	 * Copied into each record by saveSingleRecord and into submitTask.mid for a reportType 1
	 * submit; no method of this class assigns it.
	 */
	public String modelId;
	List deviceList;
	/**
	 * Parallel arrays built from regionItems: index 0 holds "全部" with an empty code, and each
	 * later slot is shifted up by one from its source item.
	 */
	String[] regionNames;
	String[] regionCodes;
	String currentText;
	Button weekButton;
	Button monthButton;
	View hiddenPanel;
	Spinner modeSpinner;
	TextView serialText;
	TextView brandText;
	TextView modelText;
	TextView channelText;
	TextView deviceText;
	TextView titleText;
	TextView statusText;
	EditText serialInput;
	EditText searchInput;
	Spinner brandFilter;
	Spinner modelFilter;
	Spinner channelFilter;
	Spinner colorFilter;
	String selectedBrandName;
	String selectedModelName;
	String selectedChannelName;
	/**
	 * brandNames, modelNames, channelNames and productNames have no "全部" slot, so their positions
	 * match the source lists one to one; fillSearchFilters relies on this when it maps labels back
	 * to positions.
	 */
	String[] brandNames;
	String[] modelNames;
	String[] channelNames;
	String[] productNames;
	String[] productCodes;
	String[] channelLabels;
	String[] channelValues;
	String[] subNames;
	String[] subCodes;
	/**
	 * Row of userInfo.results whose fieldIndex map updateSubTypes reads; it must be a valid index
	 * into that array.
	 */
	int selectedProduct;
	SearchResult[] products;
	Spinner channelSpinner;
	Spinner brandSpinnerSub;
	Spinner regionSpinner;
	Spinner versionSpinner;
	Spinner subTypeSpinner;
	/**
	 * The product descriptions with "全部" at index 0, for the query-side versionSpinner.
	 */
	String[] productNamesAll;
	String weekStartDate;
	String todayDate;
	Button todayButton;
	Spinner brandSpinnerTop;
	OrderAdapter deviceAdapter;
	SalesQueryTask queryTask;
	SalesRecordDao salesRecordDao;
	DataSyncTask dataSyncTask;
	SalesReportAction submitTask;
	ProgressDialog progressDialog;
	/**
	 * Overwritten by every existsSerial call with all records of the mode being checked.
	 */
	List queryResults;
	BrandDao brandDao;
	ChannelLoader regionDao;
	BrandLoader modelDao;
	String selectedDate;
	Calendar calendar;
	Date calendarDate;
	DatePickerDialog datePicker;
	ImageView submitButton;
	ImageView saveButton;
	ListView batchListView;
	TextView totalCountText;
	TextView pageCountText;
	TextView sumText;
	TextView tipText;
	ListView productListView;
	Dialog detailDialog;
	View detailView;
	TextView detailSerial;
	TextView detailDate;
	TextView detailPrice;
	TextView detailBrand;
	TextView detailModel;
	TextView detailColor;
	TextView detailRetailer;
	TextView detailOrder;
	TextView detailRemark;
	/**
	 * Array from profileInfo.items, loaded in loadDeviceList; onItemClick indexes it by list
	 * position, so the list must still be showing this same array.
	 */
	SalesItem[] salesItems;
	int selectedPosition;
	/**
	 * Used as an index into subCodes after a search, so it must stay below subCodes.length.
	 */
	int selectedIndex;
	View panelView;
	Spinner modelSpinnerTop;
	ImageView firstStepIcon;
	ImageView secondStepIcon;
	ImageView thirdStepIcon;
	ImageView fourthStepIcon;
	View otherPanel;
	View savePanel;
	RelativeLayout todayRow;
	RelativeLayout monthRow;
	ImageView weekButtonIcon;
	/**
	 * In-memory batch of records. saveTempRecords stores it under save mode "2", removeTempRecord
	 * removes one entry by index, and submit types 2 and 4 refuse to run while it is null or
	 * empty.
	 */
	List batchTempList;
	String selectedChannelId;
	String selectedBrandId;
	String selectedModelId;
	String selectedColorId;
	ImageView queryButton;
	ImageView nextPageButton;
	ImageView searchButton;
	ImageView clearButton;
	ImageView editButton;
	View searchRow;
	View listPanel;
	View editPanel;
	View emptyPanel;
	String versionInfo;
	Context appContext;
	Spinner channelSpinnerTop;
	String queryChannelCode;
	String queryRegionCode;
	String queryColorCode;
	String[] channelNameList;
	Spinner deviceSpinner;
	EditText imeiInput;
	View dialogView;
	TextView dialogTitle;
	Dialog dialog;
	ImageView optionIcon1;
	ImageView optionIcon2;
	ImageView optionIcon3;
	ImageView optionIcon4;
	ImageView optionIcon5;
	ImageView optionIcon6;
	ImageView optionIcon7;
	ImageView optionIcon8;
	ImageView optionIcon9;
	ImageView optionIcon10;
	ImageView optionIcon11;
	ImageView optionIcon12;
	EditText scanInput;
	Button scanButton;
	Button batchButton;
	/**
	 * Tells the keypad dialog which input it edits: 0 the serial field, 2 the phone query, 3 the
	 * edit-panel serial, 4 the search box, 5 the scan box. onClick sets it just before opening the
	 * dialog.
	 */
	int mode = 0;
	StringBuffer textBuffer = new StringBuffer();
	List recordList = new ArrayList();
	/**
	 * Filled only by readSerialInput, from the trimmed text of imeiInput.
	 */
	String serialNo = "";
	/**
	 * Parsed with Integer.valueOf by saveSingleRecord when it is not blank, so text that is not a
	 * whole number throws NumberFormatException there. A submit sends it as raw text instead.
	 */
	String priceText = "";
	/**
	 * brandCodeText, modelCodeText, colorText and deviceCode must all be non-empty before a single
	 * record can be saved or a reportType 1 submit can start.
	 */
	String brandCodeText = "";
	String modelCodeText = "";
	String colorText = "";
	/**
	 * updateSubTypes sets it to the chosen product's description. removeTempRecord and the clear
	 * action also pass it to SalesReportAdapter.
	 */
	String deviceCode = "";
	String saveStatus = "1";
	/**
	 * Written into every record saved here, sent as retid on a submit, and stored with each
	 * error-log row.
	 */
	public String shopId = "0";
	SyncHelper syncHelper = new SyncHelper(this);
	/**
	 * Labels for modeSpinner, in this order: single save, then batch save.
	 */
	String[] saveOptions = { "单条保存", "批量保存" };
	/**
	 * Converted with String.valueOf wherever the DAO needs it, for the reportType 3 count and for
	 * the clear action.
	 */
	int saveMode = 0;
	int pendingCount = 0;
	EditText startDateInput = null;
	EditText endDateInput = null;
	EditText phoneQueryInput = null;
	/**
	 * Taken once, when the activity object is built. The today, week and month presets measure
	 * from this moment, not from the time of the click.
	 */
	Date today = new Date();
	/**
	 * yyyyMMdd strings are compared as long numbers in the search and week logic. Because year,
	 * month and day run from the most to the least significant digits, a larger number always
	 * means a later day.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	String filterSerial = "";
	String filterBrand = "";
	String filterModel = "";
	String filterChannel = "";
	String filterColor = "";
	String filterRegion = "";
	String queryBrandId = "";
	String queryModelId = "";
	String queryChannelId = "";
	String queryColorId = "";
	String queryRegionId = "";
	List brandItemsList = new ArrayList();
	List regionItemsList = new ArrayList();
	List brandItems = new ArrayList();
	List regionItems = new ArrayList();
	List channelItems = new ArrayList();
	int dialogKind = 0;
	/**
	 * onDateSet writes to startDateInput when this is 1 and to endDateInput when it is 2. Any
	 * other value drops the picked date.
	 */
	int datePickTarget = 0;
	int lastResult = 0;
	/**
	 * onActivityResult sends a scan with request code 0 to imeiInput when this is 1 and to
	 * serialInput when it is 2.
	 */
	int scanTarget = 0;
	String scanResult = "";
	/**
	 * restoreScanResult fills imeiInput when this is 1 and scanInput when it is 2. Any other value
	 * leaves both inputs as they are.
	 */
	int scanMode = 0;
	List districtNames;
	String tempText;
	/**
	 * These listener objects are built during field initialization, before onCreate, and each one
	 * holds this activity. onCreate attaches the ones it uses; brandSelectHandler and
	 * productSelectHandler are each attached to two spinners.
	 */
	AdapterView.OnItemSelectedListener unusedSelectListener = new SalesItemSelectedListener(this);
	AdapterView.OnItemSelectedListener versionSelectListener = new TabSelectListener(this);
	AdapterView.OnItemSelectedListener channelSelectListener = new SalesReportTypeSelectListener(this);
	AdapterView.OnItemSelectedListener brandSelectHandler = new SalesReportProvinceSelectListener(this);
	AdapterView.OnItemSelectedListener channelSelectHandler = new SalesReportSubItemSelectListener(this);
	AdapterView.OnItemSelectedListener productSelectHandler = new SalesReportPairSelectListener(this);
	AdapterView.OnItemSelectedListener brandFilterHandler = new SalesReportRegionSelectListener(this);
	AdapterView.OnItemSelectedListener brandFilterSelect = new SalesReportAreaSelectListener(this);
	AdapterView.OnItemSelectedListener colorSelectHandler = new SalesCategorySelectedListener(this);
	AdapterView.OnItemSelectedListener modelSelectHandler = new SalesReportCategorySelectListener(this);
	AdapterView.OnItemSelectedListener modelFilterSelect = new ChannelSelectListener(this);
	AdapterView.OnItemSelectedListener regionSelectListener = new CitySelectListener(this);
	AdapterView.OnItemSelectedListener channelFilterSelect = new AreaSelectListener(this);
	AdapterView.OnItemSelectedListener colorFilterSelect = new ProductSelectListener(this);
	/**
	 * onClick's submit branch acts on values 1 to 4 and does nothing for 0. onMessage takes its
	 * error title from values 0 to 3 and uses an empty title for any other value.
	 */
	int reportType = 1; // 0:单条上报 1:销售记录 2:保存记录 3:批量上报
	ImageView helpButton = null;
	Handler messageHandler = new DismissDialogHandler(this);
	/**
	 * Receives what=4, -1, 0, 1 or 5 from onResponse, and what=-100 with an "error" string in its
	 * data from onMessage.
	 */
	public Handler uiHandler = new QueryResultHandler(this);
	View.OnClickListener dateClickListener = new TabClickListener(this);
	/**
	 * Seeded with the current text of the input that was tapped, just before the keypad dialog
	 * opens.
	 */
	StringBuffer keywordBuffer = new StringBuffer(); // 查询关键字缓冲区
	View.OnClickListener optionClickListener = new SalesReportKeypadListener(this);
	AdapterView.OnItemSelectedListener channelSpinnerSelect = new SpinnerValueSelectListener(this);
	AdapterView.OnItemSelectedListener brandSpinnerSelect = new CategorySpinnerListener(this);
	AdapterView.OnItemSelectedListener regionSpinnerSelect = new SubItemSpinnerListener(this);
	AdapterView.OnItemSelectedListener versionSpinnerSelect = new RegionSpinnerListener(this);
	AdapterView.OnItemSelectedListener subTypeSpinnerSelect = new CodeSpinnerListener(this);

	/**
	 * 返回指定项在数组中的位置(从1开始)，未找到时返回数组长度
	 */
	private static int indexOfItem(String item, String[] items) {
		// Counting starts at 1. For {"A","B","C"}, "B" gives 2 and callers subtract 1 to get
		// position 1. A missing item gives 3, so callers select the last entry, and an empty array
		// gives 0.
		int index = 0;
		for (int i = 0; i < items.length; i++) {
			index++;
			if (items[i].equals(item))
				break;
		}

		return index;
	}

	/**
	 * 根据所选终端解析其子类型("|"分隔的"编码,名称"项)并填充子类型下拉框
	 */
	static void updateSubTypes(SalesReportActivity activity, int index) {
		// Starting at 1 drops the first "|" segment. For "x|c1,n1|c2,n2" the split gives three
		// parts, so both arrays get two slots: codes c1 and c2, names n1 and n2.
		int i = 1;
		// Set before the lookup, so it changes even when the product has no sub-types.
		activity.deviceCode = activity.productNames[index];
		try {
			// The key is the chosen product's title, looked up in the fieldIndex of row
			// selectedProduct. Any exception, such as an index out of range, is printed and
			// swallowed, and the spinner keeps its old adapter.
			String value = (String) AppConfig.getInstance().userInfo.results[activity.selectedProduct].fieldIndex
					.get(activity.products[index].getTitle());
			// A null or empty value leaves subNames, subCodes and the spinner as they were.
			if (value != null && !value.equals("")) {
				int length = splitString(value, '|').length;
				activity.subNames = new String[length - 1];
				activity.subCodes = new String[length - 1];
				for (; i < length; i++) {
					String item = splitString(value, '|')[i];
					if (splitString(item, ',')[0] != null
							|| !splitString(item, ',')[0].equals("")
							|| !splitString(item, ',')[0].equals("null")) {
						activity.subCodes[i - 1] = splitString(item, ',')[0];
						// An item with no comma splits into a single element, so reading index 1
						// throws. The catch below then skips the spinner update.
						activity.subNames[i - 1] = splitString(item, ',')[1];
					}
				}
				activity.subTypeSpinner.setAdapter(activity.buildStringAdapter(activity.subNames));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定的串号是否存在
	 * 
	 * @param serialNo
	 *            String 串号
	 * @param saveMode
	 *            String 保存模式
	 * @return boolean
	 */
	private boolean existsSerial(String serialNo, String saveMode) {
		// Loads every record stored under saveMode and scans them in a straight line, so the cost
		// grows with the number of saved records.
		queryResults = salesRecordDao.getSalesBySaveMode(saveMode);
		boolean isExists = false;
		for (int i = 0; i < queryResults.size(); i++) {
			// Once the flag is true it stays true, and the loop has no early exit. The result is
			// true if any record matches.
			isExists = serialNo.equals(
					((SalesItem) queryResults.get(i)).getSerialNo()) ? true
					: isExists;
		}

		return isExists;
	}

	/**
	 * 字符串拆分
	 * 
	 * @param str
	 *            String
	 * @param splitter
	 *            char
	 * @return String[]
	 */
	private static String[] splitString(String str, char splitter) {
		// The added trailing splitter makes the count of splitters equal the count of pieces and
		// closes the last piece. "a,,b" becomes "a,,b," with three commas, giving {"a","","b"}; ""
		// gives {""}; a null str becomes "null," and gives {"null"}.
		String text = str + splitter;
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == splitter)
				length++;
		}
		String[] tempArray = new String[length];
		for (int i = 0; i < length; i++) {
			// Each pass takes the text before the first splitter, then drops that text and the
			// splitter itself.
			int index = text.indexOf(splitter);
			tempArray[i] = text.substring(0, index);
			text = text.substring(index + 1, text.length());
		}

		return tempArray;
	}

	/**
	 * 显示输入对话框
	 */
	private void showOptionDialog(String keyValue) {
		// The keypad view is inflated and its twelve keys are wired only the first time. Later
		// calls reuse the same view and the same optionClickListener.
		if (dialogView == null) {
			dialogView = LinearLayout.inflate(this, LayoutIds.keypadDialog, null);
			dialogTitle = (TextView) dialogView.findViewById(ViewIds.keypadTitle);
			optionIcon1 = (ImageView) dialogView.findViewById(ViewIds.key1);
			optionIcon2 = (ImageView) dialogView.findViewById(ViewIds.key2);
			optionIcon3 = (ImageView) dialogView.findViewById(ViewIds.key3);
			optionIcon4 = (ImageView) dialogView.findViewById(ViewIds.key4);
			optionIcon5 = (ImageView) dialogView.findViewById(ViewIds.key5);
			optionIcon6 = (ImageView) dialogView.findViewById(ViewIds.key6);
			optionIcon7 = (ImageView) dialogView.findViewById(ViewIds.key7);
			optionIcon8 = (ImageView) dialogView.findViewById(ViewIds.key8);
			optionIcon9 = (ImageView) dialogView.findViewById(ViewIds.key9);
			// The 0 key is optionIcon10; the delete and confirm keys follow as 11 and 12.
			optionIcon10 = (ImageView) dialogView.findViewById(ViewIds.key0);
			optionIcon11 = (ImageView) dialogView.findViewById(ViewIds.keyDelete);
			optionIcon12 = (ImageView) dialogView.findViewById(ViewIds.keyConfirm);
			optionIcon1.setOnClickListener(optionClickListener);
			optionIcon2.setOnClickListener(optionClickListener);
			optionIcon3.setOnClickListener(optionClickListener);
			optionIcon4.setOnClickListener(optionClickListener);
			optionIcon5.setOnClickListener(optionClickListener);
			optionIcon6.setOnClickListener(optionClickListener);
			optionIcon7.setOnClickListener(optionClickListener);
			optionIcon8.setOnClickListener(optionClickListener);
			optionIcon9.setOnClickListener(optionClickListener);
			optionIcon10.setOnClickListener(optionClickListener);
			optionIcon11.setOnClickListener(optionClickListener);
			optionIcon12.setOnClickListener(optionClickListener);
		}

		// The title shows the buffer's text each time the dialog opens.
		dialogTitle.setText(keyValue);
		// The dialog is created once around dialogView and reused on every later call.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).setView(dialogView).create();
		}
		dialog.show();
	}

	/**
	 * 显示等待窗口
	 * 
	 * @param message
	 *            提示消息
	 */
	private void showProgress(String message) {
		// A new dialog is built on every call and the field is overwritten, so only the latest
		// dialog can be reached through progressDialog.
		progressDialog = null;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// The negative "取消" button is handled by SalesReportDismissDialogListener.
		progressDialog.setButton("取消", new SalesReportDismissDialogListener(this));
		progressDialog.show();
	}

	/**
	 * 保存批量保存的临时记录
	 */
	final void saveTempRecords() {

		// Only a null list reaches the "no data" toast. An empty list goes on, inserts nothing,
		// and still reports success.
		if (this.batchTempList != null) {
			List list = this.batchTempList;
			for (int i = 0; i < list.size(); i++) {
				// Every item is checked before any is inserted. On a duplicate nothing is
				// inserted and batchTempList is kept as it is.
				if (existsSerial(((SalesItem) list.get(i)).getSerialNo(), "2")) {
					Toast.makeText(this,
							"您好,保存记录中，已存串号:"
									+ ((SalesItem) list.get(i)).getSerialNo(),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			for (int i = 0; i < list.size(); i++) {
				// The item inserted is the same object held in the list. The setter calls write
				// back the values just read, so the only change is the save mode, set to "2".
				SalesItem salesItem = (SalesItem) list.get(i);
				salesItem.setSerialNo(((SalesItem) list.get(i)).getSerialNo());
				salesItem.setType(((SalesItem) list.get(i)).getType());
				salesItem.setTypeId(((SalesItem) list.get(i)).getTypeId());
				salesItem.setShop(((SalesItem) list.get(i)).getShop());
				salesItem.setShopId(((SalesItem) list.get(i)).getShopId());
				salesItem.setSavemode("2");

				salesRecordDao.insertSale(salesItem);
			}
			// The list is cleared only after every insert has run, then the adapter is rebuilt
			// over the now-empty list with mode 2.
			this.batchTempList.clear();
			salesListAdapter = new CheckableSalesAdapter(SalesReportActivity.this, this.batchTempList, 2, salesRecordDao);
			savedListView.setAdapter(salesListAdapter);
			Toast.makeText(SalesReportActivity.this, "保存成功",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(SalesReportActivity.this, "您好,无可保存的数据！",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 用已选记录填充编辑区
	 */
	private void fillSearchFilters() {
		int index = 0;
		// Copies the label texts of the chosen record into the edit-panel inputs, so the edit
		// panel opens showing that record.
		serialInput.setText(serialText.getText().toString());
		// New adapters are built on every call. colorFilter is filled with productNames.
		brandFilter.setAdapter(buildStringAdapter(brandNames));
		modelFilter.setAdapter(buildStringAdapter(modelNames));
		channelFilter.setAdapter(buildStringAdapter(channelNames));
		colorFilter.setAdapter(buildStringAdapter(productNames));
		// Each filter is positioned only when its label has text. indexOfItem counts from 1, so
		// the -1 turns it into a 0-based position, and a label with no match selects the last
		// entry.
		if (!brandText.getText().toString().equals("")) {
			int brandIndex = indexOfItem(brandText.getText().toString(), brandNames);
			brandFilter.setSelection(brandIndex - 1, true);
		}

		if (!modelText.getText().toString().equals("")) {
			int modelIndex = indexOfItem(modelText.getText().toString(), modelNames);
			modelFilter.setSelection(modelIndex - 1, true);
		}

		if (!channelText.getText().toString().equals("")) {
			String val = channelText.getText().toString();
			// The position comes from modelItems, compared by getPhone with the same 1-based
			// counting as indexOfItem. A label with no match therefore selects the position just
			// past the last item checked.
			List list = modelItems;
			for (int i = 0; i < list.size(); i++) {
				index++;
				if (((CustomerInfo) list.get(i)).getPhone().equals(val))
					break;
			}

			channelFilter.setSelection(index - 1, true);
		}

		if (!deviceText.getText().toString().equals("")) {
			int deviceIndex = indexOfItem(deviceText.getText().toString(),
					productNames);
			colorFilter.setSelection(deviceIndex - 1, true);
		}

	}

	/**
	 * 初始化按钮的可见性
	 */
	final void updateButtonVisibility() {
		// This is the single-entry state: only submit and save are shown, and the search, clear,
		// edit and paging buttons are hidden.
		searchButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		queryButton.setVisibility(View.GONE);
		nextPageButton.setVisibility(View.GONE);
	}

	private void readSerialInput() {
		// If the text is null, serialNo keeps its previous value.
		if (imeiInput.getText() != null) {
			serialNo = imeiInput.getText().toString().trim();
		}
	}

	/**
	 * Each ContactInfo's getPhone value becomes a label, shown with the platform's simple spinner
	 * row and dropdown layouts.
	 */
	public final ArrayAdapter buildRegionAdapter(List regions) {
		List nameList = new ArrayList();
		for (int i = 0; i < regions.size(); i++)
			nameList.add(((ContactInfo) regions.get(i)).getPhone());
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, nameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public final ArrayAdapter buildStringAdapter(String[] values) {
		// The array is copied into a new list, so later changes to the array do not reach the
		// adapter. A null array throws here.
		List nameList = new ArrayList();
		for (String name : values)
			nameList.add(name);
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, nameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public final void restoreScanResult() {
		// Reads the "shaomiao" key from the private "shaomiao" preferences, with "" when nothing
		// is stored.
		SharedPreferences settings = getSharedPreferences("shaomiao", Context.MODE_PRIVATE);
		String scanResult = settings.getString("shaomiao", "");
		if (scanMode == 1) {
			imeiInput.setText(scanResult);
		} else if (scanMode == 2) {
			scanInput.setText(scanResult);
			// The button label changes to "添加" only when a non-empty scan arrived.
			if (!scanInput.getText().toString().equals("")) {
				scanButton.setText("添加");
			}
		}
	}

	public final void removeTempRecord(int index) {
		// index must be within batchTempList. The list is then shown again through
		// SalesReportAdapter, with the current saveMode and deviceCode.
		batchTempList.remove(index);
		SalesReportAdapter adapter = new SalesReportAdapter(this, batchTempList, saveMode, deviceCode);
		savedListView.setAdapter(adapter);

	}

	public final void showSavedRecords(int saveMode, List list) {
		// Replaces salesListAdapter and shows the given list in batchListView.
		salesListAdapter = new CheckableSalesAdapter(SalesReportActivity.this, list, saveMode, salesRecordDao);
		batchListView.setAdapter(salesListAdapter);
	}

	/**
	 * 处理异步返回结果
	 */
	@Override
	public final void onResponse(ResponseEvent event) {

		Message msg = new Message();
		// Priority 13 posts what=4, 14 posts AppConfig's status (-1, 0 or 1), and 15 posts what=5.
		// Any other priority posts nothing. A status outside -1 to 1 leaves what at its default of
		// 0.
		switch (event.getPriority()) {
		case 13:
			msg.what = 4;
			uiHandler.sendMessage(msg);
			break;
		case 14:
			AppConfig appConfig = AppConfig.getInstance();

			switch (appConfig.status) {
			case -1:
				msg.what = -1;
				break;
			case 0:
				msg.what = 0;
				break;
			case 1:
				msg.what = 1;
				break;
			}
			uiHandler.sendMessage(msg);
			break;
		case 15:
			msg.what = 5;
			uiHandler.sendMessage(msg);
			break;
		}
	}

	/**
	 * 异步请求失败处理，并记录错误日志
	 */
	@Override
	public final void onMessage(String errorMessage) {

		// The error text reaches uiHandler under the "error" key, so the screen can react before
		// the database write below.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("error", errorMessage);
		message.what = -100;
		message.setData(bundle);
		uiHandler.sendMessage(message);

		// Each failure opens the error database, inserts one row titled by reportType together
		// with uid and shopId, and closes it again, all on the calling thread.
		ErrorDbHelper dbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
		ErrorLog errorLog = new ErrorLog(dbHelper);
		errorLog.openDatabase();
		String title = "";
		switch (reportType) {
		case 0: title = "单条上报"; break;
		case 1: title = "销售记录"; break;
		case 2: title = "保存记录"; break;
		case 3: title = "批量上报"; break;
		}

		String summarySubmissionError = "销售上报错误 ," + title;
		long datetime = System.currentTimeMillis();
		errorLog.insertError(summarySubmissionError,
				AppUtils.getCurrentTime(), errorMessage, ResponseEvent.uid, shopId);

		errorLog.closeDatabase();

	}

	public final ArrayAdapter buildModelAdapter(List models) {
		// Same as buildRegionAdapter, but the labels are CustomerInfo getPhone values.
		List nameList = new ArrayList();
		for (int i = 0; i < models.size(); i++)
			nameList.add(((CustomerInfo) models.get(i)).getPhone());
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, nameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Returns whether a record was stored.
	 */
	public final boolean saveSingleRecord() {

		// The serial number is read here but not checked; the callers test it for emptiness and
		// duplicates first.
		readSerialInput();
		// Same four-field check as the reportType 1 submit. If any field is empty, nothing is
		// stored and the method returns false.
		if (brandCodeText.length() > 0 && modelCodeText.length() > 0
				&& colorText.length() > 0 && deviceCode.length() > 0) {
			// 生成临时销售记录
			SalesItem item = new SalesItem();
			item.setSerialNo(serialNo);
			if (!priceText.trim().equals("")) {
				item.setPrice(Integer.valueOf(priceText).intValue());
			}
			// Field mapping as written: brandCodeText goes to type, modelCodeText to brand,
			// colorText to model, and deviceCode to shop.
			item.setType(brandCodeText);
			item.setBrand(modelCodeText);
			item.setModel(colorText);
			item.setShop(deviceCode);
			item.setBrandId(this.brandId);
			item.setModelId(this.modelId);
			item.setShopId(shopId);
			// Mode "1" is the mode the save button checks for duplicates before calling this
			// method.
			item.setSavemode("1");
			// 往数据库中插入记录
			salesRecordDao.insertSale(item);
			return true;
		} else {
			Toast.makeText(this, "您好,数据不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public final void showDatePicker() {
		// Starts at the current day. Calendar.MONTH counts from 0, and onDateSet adds 1 when it
		// formats the result; the activity itself is the date listener.
		calendar = Calendar.getInstance(Locale.CHINA);
		calendarDate = new Date();
		calendar.setTime(calendarDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker = new DatePickerDialog(this, this, year, month, day);
		datePicker.show();
	}

	public final void loadDeviceList() {
		// onItemClick reads this same array by position, so the adapter and the array must stay in
		// step.
		salesItems = AppConfig.getInstance().profileInfo.items;
		deviceAdapter = new OrderAdapter(salesItems, SalesReportActivity.this);
		productListView.setAdapter(deviceAdapter);
		for (int i = 0; i < salesItems.length; i++) {
			Log.i("a", salesItems[i].getSerialNo() + "--"
					+ salesItems[i].getBrand() + "--" + salesItems[i].getDate()
					+ "--" + salesItems[i].getModel() + "--"
					+ salesItems[i].getPrice());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 0 is handled. scanTarget picks the field, and any other value drops
		// the scan.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				scanResult = intent.getStringExtra("SCAN_RESULT").trim();

				switch (scanTarget) {
				case 1:
					imeiInput.setText(scanResult);
					break;
				case 2:
					serialInput.setText(scanResult);
					break;
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "您好,扫描失败,请您重新再来一次,谢谢!!", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.save) { // 保存
			// With the batch panel shown, the whole temp list is saved. Otherwise a single record
			// is saved, unless the edit panel is showing, in which case nothing happens.
			if (savePanel.getVisibility() == View.VISIBLE) {
				AppUtils.playAnimation(this, saveButton, AnimIds.buttonClick);
				saveTempRecords();
			} else if (editPanel.getVisibility() != View.VISIBLE) {
				if (imeiInput.getText().toString().trim().length() <= 0) {
					Toast.makeText(SalesReportActivity.this,
							"您好,手机串号不能为空!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Duplicates are checked only among records stored in mode "1", the mode
					// saveSingleRecord writes.
					if (existsSerial(imeiInput.getText().toString().trim(), "1")) {
						Toast.makeText(SalesReportActivity.this,
								"您好,保存记录中，已存在此串号！", Toast.LENGTH_SHORT).show();
						return;
					}
					// 保存单条记录
					if (saveSingleRecord()) {
						// The serial field is cleared only when the record was actually stored.
						imeiInput.setText("");
						Toast.makeText(SalesReportActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (view.getId() == ViewIds.submit) { // 提交

			// 检查网络是否可用
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(
						this,
						"您好,请检查您的网络连接是否正常,目前网络不通,请连接后重试,谢谢!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			AppUtils.playAnimation(this, submitButton, AnimIds.buttonClick);

			Log.i("app", "--------------->>>>>>121-----------" + "pp="
					+ reportType + "savemode=" + saveMode);
			if (reportType == 1) {

				// serialNo comes from imeiInput, and the duplicate check below reads it; it looks
				// only at records stored with save mode "0".
				readSerialInput();
				if (serialNo.trim().length() <= 0) {
					Toast.makeText(SalesReportActivity.this,
							"您好,手机串号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (existsSerial(serialNo.trim(),
							"0")) {
						Toast.makeText(SalesReportActivity.this,
								"您好,保存记录中，已存在此串号！", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Same four-field rule as saveSingleRecord. The price is passed on as raw text and
				// is not parsed.
				if (brandCodeText.length() > 0 && modelCodeText.length() > 0
						&& colorText.length() > 0 && deviceCode.length() > 0) {
					showProgress("正在提交,请稍后...");
					submitTask.serialNo = serialNo; // 串号
					submitTask.price = priceText; // 价格
					submitTask.bid = brandId;
					submitTask.mid = modelId;
					submitTask.retid = shopId;
					Log.i("a", "state == 0  serialNO = "
							+ submitTask.serialNo + "price = "
							+ submitTask.price + "brandId = "
							+ submitTask.bid + "modelId = "
							+ submitTask.mid + "retid = "
							+ submitTask.retid);
					// The outcome returns through onResponse or onMessage, which post to
					// uiHandler.
					submitTask.setListener(this);
					submitTask.submitSales();
				} else {
					Toast.makeText(SalesReportActivity.this,
							"您好,数据填写不完全,请补全后重试,谢谢！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else if (reportType == 2) {
				Log.i("app", "--------------->>>>>>1222");
				// Batch upload of the in-memory list runs on its own thread, which receives this
				// activity.
				if (batchTempList == null || batchTempList.isEmpty()) {
					Toast.makeText(appContext, "无可提交数据！",
							Toast.LENGTH_LONG).show();
					return;
				}

				showProgress("正在提交,请稍后...");
				SalesReportBatchUploadThread submitThread = new SalesReportBatchUploadThread(this);
				submitThread.start();
			} else if (reportType == 3) {
				Log.i("app", "--------------->>>>>>1333");
				// Counts stored records in the current saveMode; zero records shows a toast and
				// starts no thread.
				long countItem = salesRecordDao.countSalesBySaveMode(String
						.valueOf(saveMode));
				if (countItem > 0) {
					showProgress("正在提交,请稍后...");
					SalesReportCheckedUploadThread uploadThread = new SalesReportCheckedUploadThread(this);
					uploadThread.start();
				} else {
					Toast.makeText(SalesReportActivity.this, "无可提交数据！",
							Toast.LENGTH_LONG).show();
					return;
				}

			} else if (reportType == 4) {
				// Same emptiness rule as type 2, but the upload goes through
				// SalesReportAllUploadThread.
				if (batchTempList == null || batchTempList.size() <= 0) {
					Toast.makeText(SalesReportActivity.this, "无可提交数据！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Log.i("app", "--------------->>>>>>144444-----"
						+ "batchAdd_tempLists.size()="
						+ batchTempList.size());
				showProgress("正在提交,请稍后...");

				SalesReportAllUploadThread thread = new SalesReportAllUploadThread(
						this);
				thread.start();
			}
		} else if (view.getId() == ViewIds.prevPage) { // 上页
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(SalesReportActivity.this, "当前无可用网络！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, queryButton, AnimIds.buttonClick);

			// The current page number is read from profileInfo's timestamp field. Page 1 or less
			// stops here, and page 3 requests "2".
			long thisPage = AppConfig.getInstance().profileInfo.getTimestamp();
			Log.i("a", "thPage = " + thisPage);
			if (thisPage <= 0 || thisPage == 1) {
				return;
			}

			showProgress("正在查询,请稍后...");
			// The paging query is rebuilt from the current inputs without trimming, and from the
			// same selection fields that the search uses.
			queryTask.scanStr = phoneQueryInput.getText().toString();
			queryTask.beginDate = startDateInput.getText().toString(); // 开始时间
			queryTask.endDate = endDateInput.getText().toString(); // 结束时间
			queryTask.terminalId = selectedBrandId;
			queryTask.businessId = queryRegionCode;
			queryTask.merchantName = queryChannelCode;
			queryTask.queryUid = queryColorCode;
			queryTask.retailerId = selectedModelId;
			queryTask.pageNo = String.valueOf(thisPage - 1);
			queryTask.setListener(this);
			queryTask.query();

		} else if (view.getId() == ViewIds.nextPage) { // 下页
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(SalesReportActivity.this, "当前无可用网络！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, nextPageButton, AnimIds.buttonClick);

			// The page count comes from profileInfo's sync-time field. On page 3 of 3 nothing is
			// sent; on page 2 of 3, "3" is requested.
			long thisPage = AppConfig.getInstance().profileInfo.getTimestamp();

			long pageCount = AppConfig.getInstance().profileInfo.getSyncTime();
			Log.i("a", "thisPage = " + thisPage + " countPage = " + pageCount);
			if (thisPage >= pageCount) {
				return;
			}

			showProgress("正在查询,请稍后...");
			queryTask.scanStr = phoneQueryInput.getText().toString();
			queryTask.beginDate = startDateInput.getText().toString(); // 开始时间
			queryTask.endDate = endDateInput.getText().toString(); // 结束时间
			queryTask.terminalId = selectedBrandId;
			queryTask.businessId = queryRegionCode;
			queryTask.merchantName = queryChannelCode;
			queryTask.queryUid = queryColorCode;
			queryTask.retailerId = selectedModelId;
			queryTask.pageNo = String.valueOf(thisPage + 1);
			queryTask.setListener(this);
			queryTask.query();

		} else if (view.getId() == ViewIds.search) { // 查询
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(SalesReportActivity.this, "当前无可用网络！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, searchButton, AnimIds.buttonClick);
			phoneQueryInput.getText().toString().trim();
			String startDateInputValue = this.startDateInput.getText().toString().trim();
			String endDateInputValue = endDateInput.getText().toString().trim();
			// Only when both dates are filled are they compared, as long numbers. Text that is not
			// all digits throws NumberFormatException, and a single empty date skips the check.
			if (!startDateInputValue.equals("") && !endDateInputValue.equals("") && Long.parseLong(startDateInputValue) > Long.parseLong(endDateInputValue)) {
				Toast.makeText(SalesReportActivity.this, "查询的开始时间要小于结束时间！", Toast.LENGTH_LONG).show();
				return;
			} else {
				showProgress("正在查询,请稍后...");
			}
			queryTask.scanStr = phoneQueryInput.getText().toString();
			queryTask.beginDate = startDateInputValue; // 开始时间
			queryTask.endDate = endDateInputValue; // 结束时间
			queryTask.terminalId = selectedBrandId;
			queryTask.businessId = queryRegionCode;
			queryTask.merchantName = queryChannelCode;
			queryTask.queryUid = queryColorCode;
			queryTask.retailerId = selectedModelId;
			// A fresh search always starts at page 1. The paging buttons reuse the same
			// selections.
			queryTask.pageNo = String.valueOf(1);
			queryTask.setListener(this);
			queryTask.query();
			// queryColorId is updated after the search is sent; paging does not read it.
			if (subCodes != null) {
				queryColorId = subCodes[selectedIndex];
			}
		} else if (view.getId() == ViewIds.clear) { // 清空
			AppUtils.playAnimation(this, clearButton, AnimIds.buttonClick);
			// Deletes every stored record in the current saveMode, clears the five labels, and
			// reloads the list from the store.
			salesRecordDao.deleteSalesBySaveMode(String.valueOf(saveMode));
			serialText.setText("");
			brandText.setText("");
			modelText.setText("");
			channelText.setText("");
			deviceText.setText("");
			SalesReportAdapter adapter = new SalesReportAdapter(this,
					salesRecordDao.getSalesBySaveMode(String.valueOf(saveMode)),
					saveMode, deviceCode);
			savedListView.setAdapter(adapter);
		} else if (view.getId() == ViewIds.edit) { // 编辑
			AppUtils.playAnimation(this, editButton, AnimIds.buttonClick);
			// Editing is offered only when records exist under save mode "0".
			long countItem = salesRecordDao.countSalesBySaveMode("0");
			if (countItem > 0) {
				listPanel.setVisibility(View.GONE);
				editPanel.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
				saveButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
				hiddenPanel.setVisibility(View.GONE);
				fillSearchFilters();
			} else {
				Toast.makeText(this, "没有可编辑记录...", Toast.LENGTH_SHORT).show();
			}
		} else if (view.getId() == ViewIds.today) { // 今天(查询条件)
			todayDate = dateFormat.format(today);
			startDateInput.setText(todayDate);
			endDateInput.setText(todayDate);
		} else if (view.getId() == ViewIds.thisWeek) { // 本周(查询条件)
			EditText weeks = this.startDateInput;
			Calendar cala = Calendar.getInstance();
			// 2 is Calendar.MONDAY. In a week that starts on Sunday, a click on a Sunday sets the
			// next day, which is later than today, so a week is subtracted to reach the previous
			// Monday.
			cala.set(Calendar.DAY_OF_WEEK, 2);
			weekStartDate = dateFormat.format(cala.getTime());
			if (Long.parseLong(weekStartDate) > Long.parseLong(dateFormat
					.format(today))) {
				cala.add(Calendar.WEEK_OF_YEAR, -1);
				weekStartDate = dateFormat.format(cala.getTime());
			}

			weeks.setText(weekStartDate);
			todayDate = dateFormat.format(today);
			endDateInput.setText(todayDate);

		} else if (view.getId() == ViewIds.thisMonth) { // 本月(查询条件)
			EditText weeks = this.startDateInput;
			Calendar cala = Calendar.getInstance();
			// Moves back to the first of the month: on the 17th it adds 1 - 17 = -16 days.
			cala.add(Calendar.DATE, 1 - cala.get(Calendar.DATE));
			weeks.setText(dateFormat.format(cala.getTime()));
			todayDate = dateFormat.format(today);
			endDateInput.setText(todayDate);

		} else if (view.getId() == ViewIds.scan) { // 扫描
			// The scanner runs only while the scan box is empty. startActivity gives no result to
			// onActivityResult, and restoreScanResult reads the stored value on resume instead.
			if (scanInput.getText().toString().length() <= 0) {
				scanButton.setText("扫描");
				Intent openCameraIntent = new Intent(SalesReportActivity.this,
						BarcodeActivity.class);
				startActivity(openCameraIntent);
			}
		} else if (view.getId() == ViewIds.imeiInput) { // 手机串号
			// Each input opens the keypad on a copy of its own text; mode records which input the
			// keypad writes back to.
			mode = 0;
			keywordBuffer = new StringBuffer(imeiInput.getText().toString());
			this.showOptionDialog(keywordBuffer.toString());
		} else if (view.getId() == ViewIds.phoneQueryInput) {
			mode = 2;
			keywordBuffer = new StringBuffer(phoneQueryInput.getText()
					.toString());
			this.showOptionDialog(keywordBuffer.toString());
		} else if (view.getId() == ViewIds.serialInput) { // 编辑区-串号
			mode = 3;
			keywordBuffer = new StringBuffer(serialInput.getText().toString());
			this.showOptionDialog(keywordBuffer.toString());
		} else if (view.getId() == ViewIds.searchInput) {
			mode = 4;
			keywordBuffer = new StringBuffer(searchInput.getText().toString());
			this.showOptionDialog(keywordBuffer.toString());
		} else if (view.getId() == ViewIds.scanInput) {
			mode = 5;
			keywordBuffer = new StringBuffer(scanInput.getText().toString());
			this.showOptionDialog(keywordBuffer.toString());
		}
	}

	// 当Activity被创建时初始化界面控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, before any view lookup, so code that reads instance sees this object during
		// the rest of setup.
		instance = this;
		setContentView(LayoutIds.salesReport);
		versionInfo = ResponseEvent.uid;

		// The DAOs and task objects are created once here and reused on every click.
		salesRecordDao = new SalesRecordDao(this);
		brandDao = new BrandDao(this);
		regionDao = new ChannelLoader(this);
		modelDao = new BrandLoader(this);
		queryTask = new SalesQueryTask();
		dataSyncTask = new DataSyncTask();
		submitTask = new SalesReportAction();

		brandSpinnerTop = (Spinner) this.findViewById(ViewIds.brandSpinnerTop);
		modelSpinnerTop = (Spinner) findViewById(ViewIds.modelSpinnerTop);
		channelSpinnerTop = (Spinner) findViewById(ViewIds.channelSpinnerTop);
		deviceSpinner = (Spinner) findViewById(ViewIds.deviceSpinner);
		titleText = (TextView) findViewById(ViewIds.titleText);
		statusText = (TextView) findViewById(ViewIds.statusText);
		productSpinner = (Spinner) findViewById(ViewIds.productSpinner);
		brandSpinner = (Spinner) findViewById(ViewIds.brandSpinner);
		scanButton = (Button) findViewById(ViewIds.scan);
		batchButton = (Button) findViewById(ViewIds.batchButton);
		savedListView = (ListView) findViewById(ViewIds.savedList);
		batchListView = (ListView) findViewById(ViewIds.batchList);
		brandSpinnerSub = (Spinner) findViewById(ViewIds.brandSpinnerSub);
		regionSpinner = (Spinner) findViewById(ViewIds.regionSpinner);
		channelSpinner = (Spinner) findViewById(ViewIds.channelSpinner);
		versionSpinner = (Spinner) findViewById(ViewIds.versionSpinner);
		subTypeSpinner = (Spinner) findViewById(ViewIds.subTypeSpinner);

		totalCountText = (TextView) findViewById(ViewIds.totalCountText);
		pageCountText = (TextView) findViewById(ViewIds.pageCountText);
		sumText = (TextView) findViewById(ViewIds.sumText);

		tipText = (TextView) findViewById(ViewIds.tipText);
		hiddenPanel = findViewById(ViewIds.hiddenPanel);

		modeSpinner = (Spinner) findViewById(ViewIds.modeSpinner);
		serialText = (TextView) findViewById(ViewIds.serialText);
		brandText = (TextView) findViewById(ViewIds.brandText);
		modelText = (TextView) findViewById(ViewIds.modelText);
		channelText = (TextView) findViewById(ViewIds.channelText);
		deviceText = (TextView) findViewById(ViewIds.deviceText);
		serialInput = (EditText) findViewById(ViewIds.serialInput);
		searchInput = (EditText) findViewById(ViewIds.searchInput);
		brandFilter = (Spinner) findViewById(ViewIds.brandFilter);
		modelFilter = (Spinner) findViewById(ViewIds.modelFilter);
		channelFilter = (Spinner) findViewById(ViewIds.channelFilter);
		colorFilter = (Spinner) findViewById(ViewIds.colorFilter);
		imeiInput = (EditText) findViewById(ViewIds.imeiInput);
		scanInput = (EditText) findViewById(ViewIds.scanInput);

		submitButton = (ImageView) findViewById(ViewIds.submit);
		saveButton = (ImageView) findViewById(ViewIds.save);
		queryButton = (ImageView) findViewById(ViewIds.prevPage);
		nextPageButton = (ImageView) findViewById(ViewIds.nextPage);
		searchButton = (ImageView) findViewById(ViewIds.search);
		clearButton = (ImageView) findViewById(ViewIds.clear);
		editButton = (ImageView) findViewById(ViewIds.edit);

		panelView = findViewById(ViewIds.panelView);
		startDateInput = (EditText) findViewById(ViewIds.startDateInput);
		endDateInput = (EditText) findViewById(ViewIds.endDateInput);
		phoneQueryInput = (EditText) findViewById(ViewIds.phoneQueryInput);

		todayButton = (Button) findViewById(ViewIds.today);
		weekButton = (Button) findViewById(ViewIds.thisWeek);
		monthButton = (Button) findViewById(ViewIds.thisMonth);
		searchRow = findViewById(ViewIds.searchRow);

		productListView = (ListView) findViewById(ViewIds.productList);

		listPanel = findViewById(ViewIds.listPanel);
		editPanel = findViewById(ViewIds.editPanel);
		emptyPanel = findViewById(ViewIds.emptyPanel);

		// Lookup lists load synchronously, and AppConfig's userInfo must already hold results
		// before this runs.
		brandItems = brandDao.listTypes();
		regionItems = regionDao.getAllBrands();
		channelItems = modelDao.getAllModels();
		products = AppConfig.getInstance().userInfo.results;

		brandNames = new String[brandItems.size()];
		modelNames = new String[regionItems.size()];
		// channelNames holds exactly one entry per channel item, with no "全部" entry.
		channelNames = new String[channelItems.size()];

		productNames = new String[products.length];
		productCodes = new String[products.length];

		// The +1 arrays keep index 0 for "全部" with an empty code. When the source list is empty,
		// that single slot stays null.
		productNamesAll = new String[products.length + 1];
		regionNames = new String[regionItems.size() + 1];
		regionCodes = new String[regionItems.size() + 1];
		channelLabels = new String[channelItems.size() + 1];
		channelValues = new String[channelItems.size() + 1];

		if (brandItems.size() > 0) {
			for (int i = 0; i < brandItems.size(); i++) {
				brandNames[i] = ((KeyValue) brandItems.get(i)).getDescription();
			}
		}

		if (regionItems.size() > 0) {
			regionNames[0] = "全部";
			regionCodes[0] = "";
			for (int i = 0; i < regionItems.size(); i++) {
				modelNames[i] = ((ContactInfo) regionItems.get(i)).getPhone();

				regionNames[i + 1] = ((ContactInfo) regionItems.get(i))
						.getPhone();
				regionCodes[i + 1] = ((ContactInfo) regionItems.get(i))
						.getAddress();
			}
		}

		if (channelItems.size() > 0) {
			channelLabels[0] = "全部";
			channelValues[0] = "";
			for (int i = 0; i < channelItems.size(); i++) {
				channelNames[i] = ((CustomerInfo) channelItems.get(i))
						.getPhone();
				channelLabels[i + 1] = ((CustomerInfo) channelItems.get(i))
						.getPhone();
				channelValues[i + 1] = ((CustomerInfo) channelItems.get(i))
						.getAddress();
			}
		}

		// Set whether or not any products exist, so versionSpinner always offers at least "全部".
		productNamesAll[0] = "全部";
		if (products.length > 0) {
			for (int i = 0; i < products.length; i++) {
				productNamesAll[i + 1] = products[i].getDescription();
				productNames[i] = products[i].getDescription();
				productCodes[i] = products[i].getTitle();
			}
		}

		// Spinners used for querying get the arrays with "全部"; spinners used for entering data get
		// the plain arrays. brandSpinnerSub uses brandNames, which has no "全部" slot.
		channelSpinner.setAdapter(buildStringAdapter(channelLabels));
		brandSpinnerSub.setAdapter(buildStringAdapter(brandNames));
		regionSpinner.setAdapter(buildStringAdapter(regionNames));
		versionSpinner.setAdapter(buildStringAdapter(productNamesAll));

		brandSpinnerTop.setAdapter(buildStringAdapter(brandNames));
		modelSpinnerTop.setAdapter(buildStringAdapter(modelNames));
		channelSpinnerTop.setAdapter(buildStringAdapter(channelNames));
		deviceSpinner.setAdapter(buildStringAdapter(productNames));

		modeSpinner.setAdapter(buildStringAdapter(saveOptions));
		brandSpinner.setAdapter(buildStringAdapter(brandNames));
		productSpinner.setAdapter(buildStringAdapter(productNames));

		imeiInput.setOnClickListener(this);
		scanInput.setOnClickListener(this);
		phoneQueryInput.setOnClickListener(this);
		serialInput.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		// Both date fields share dateClickListener, which decides through datePickTarget which
		// field a picked date fills.
		startDateInput.setOnClickListener(dateClickListener);
		endDateInput.setOnClickListener(dateClickListener);
		productListView.setOnItemClickListener(this);
		saveButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		todayButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);

		batchListView.setOnItemClickListener(new EmptyItemClickListener(this));

		brandFilter.setOnItemSelectedListener(brandFilterSelect);
		modelFilter.setOnItemSelectedListener(modelFilterSelect);
		channelFilter.setOnItemSelectedListener(channelFilterSelect);
		colorFilter.setOnItemSelectedListener(colorFilterSelect);

		brandSpinnerTop.setOnItemSelectedListener(brandSelectHandler);
		modelSpinnerTop.setOnItemSelectedListener(modelSelectHandler);
		channelSpinnerTop.setOnItemSelectedListener(channelSelectHandler);
		deviceSpinner.setOnItemSelectedListener(productSelectHandler);
		brandSpinner.setOnItemSelectedListener(brandSelectHandler);
		productSpinner.setOnItemSelectedListener(productSelectHandler);

		channelSpinner.setOnItemSelectedListener(channelSpinnerSelect);
		brandSpinnerSub.setOnItemSelectedListener(brandSpinnerSelect);
		regionSpinner.setOnItemSelectedListener(regionSpinnerSelect);
		versionSpinner.setOnItemSelectedListener(versionSpinnerSelect);
		subTypeSpinner.setOnItemSelectedListener(subTypeSpinnerSelect);
		batchButton.setOnClickListener(new ScanButtonClickListener(this));
		scanButton.setOnClickListener(new AddSerialClickListener(this));

		// Starts in the single-entry button state.
		updateButtonVisibility();

		TextView resetTab = (TextView) findViewById(ViewIds.resetTab);
		TextView secondTab = (TextView) findViewById(ViewIds.secondTab);
		TextView thirdTab = (TextView) findViewById(ViewIds.thirdTab);
		TextView resetButton = (TextView) findViewById(ViewIds.resetButton);
		firstStepIcon = (ImageView) findViewById(ViewIds.firstStepIcon);
		secondStepIcon = (ImageView) findViewById(ViewIds.secondStepIcon);
		thirdStepIcon = (ImageView) findViewById(ViewIds.thirdStepIcon);
		fourthStepIcon = (ImageView) findViewById(ViewIds.fourthStepIcon);
		weekButtonIcon = (ImageView) findViewById(ViewIds.weekButtonIcon);

		otherPanel = findViewById(ViewIds.otherPanel);
		savePanel = findViewById(ViewIds.savePanel);
		todayRow = (RelativeLayout) findViewById(ViewIds.todayRow);
		monthRow = (RelativeLayout) findViewById(ViewIds.monthRow);

		resetTab.setOnClickListener(new ResetTabClickListener(this));
		secondTab.setOnClickListener(new SecondTabClickListener(this));
		thirdTab.setOnClickListener(new ThirdTabClickListener(this));
		resetButton.setOnClickListener(new SalesReportResetClickListener(this));
		helpButton = (ImageView) findViewById(ViewIds.helpButton);
		helpButton.setOnClickListener(new SalesReportBackClickListener(this));

		// Staff loading reports through onResponse and onMessage, like the other tasks.
		dataSyncTask.setListener(this);
		dataSyncTask.loadStaffs();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Pads month and day to two digits: month index 2 becomes "03" and day 5 becomes "05". The
		// result is an 8-digit yyyyMMdd string that compares correctly against dateFormat output.
		String month2 = String.valueOf(month + 1);
		String day2 = String.valueOf(day);
		if (month2.length() <= 1) {
			month2 = "0" + month2;
		}
		if (day2.length() <= 1) {
			day2 = "0" + day2;
		}
		selectedDate = Integer.toString(year) + month2 + day2;
		switch (datePickTarget) {
		// 起始日期
		case 1:
			startDateInput.setText(selectedDate);
			break;
		// 终止日期
		case 2:
			endDateInput.setText(selectedDate);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A scan result handed back through the "shaomiao" preferences reaches its input here.
		restoreScanResult();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// The detail view and dialog are rebuilt on every click. pos indexes salesItems directly.
		selectedPosition = pos;
		detailDialog = null;
		detailView = null;
		detailView = this.getLayoutInflater().inflate(LayoutIds.salesDetail, null);
		detailSerial = (TextView) detailView.findViewById(ViewIds.detailSerial);
		detailDate = (TextView) detailView.findViewById(ViewIds.detailDate);
		detailPrice = (TextView) detailView.findViewById(ViewIds.detailPrice);
		detailBrand = (TextView) detailView.findViewById(ViewIds.detailBrand);
		detailModel = (TextView) detailView.findViewById(ViewIds.detailModel);
		detailColor = (TextView) detailView.findViewById(ViewIds.detailColor);
		detailRetailer = (TextView) detailView.findViewById(ViewIds.detailRetailer);
		detailOrder = (TextView) detailView.findViewById(ViewIds.detailOrder);
		detailRemark = (TextView) detailView.findViewById(ViewIds.detailRemark);

		// Each label gets the getter on its line, and the label names do not follow the getters;
		// for example, detailDate shows getType.
		detailSerial.setText(salesItems[selectedPosition].getSerialNo());
		detailDate.setText(salesItems[selectedPosition].getType());
		detailPrice.setText(salesItems[selectedPosition].getBrand());
		detailBrand.setText(salesItems[selectedPosition].getModel());
		detailModel.setText(salesItems[selectedPosition].getShop());
		detailColor.setText(salesItems[selectedPosition].getPerson());
		detailRetailer.setText(salesItems[selectedPosition].getDate());
		detailOrder.setText(salesItems[selectedPosition].getDiscount());
		detailRemark.setText(salesItems[selectedPosition].getRegion());
		detailDialog = new AlertDialog.Builder(this).setTitle("").setView(
				detailView).create();
		// Clicks on the content view are handled by SalesReportDismissClickListener.
		detailView
				.setOnClickListener(new SalesReportDismissClickListener(this));
		detailDialog.show();
	}

}
