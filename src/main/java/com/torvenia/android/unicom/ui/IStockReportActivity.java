/*
 * Runs a stock-reporting screen: quantities typed against brand and model rows are saved to a
 * local store and sent through submitTask, saved records are paged five at a time, and stock
 * records are queried through searchTask by date range and filters. The int mode decides what
 * save, submit, previous and next do, with 0 for the input list, 1 for query results and 2 for the
 * local records. Each of the four tasks is configured by setting its public fields, given this
 * activity as listener and then started; results come back through onResponse and onMessage, which
 * post message codes to uiHandler. onCreate fills the spinners from local repositories and from
 * AppConfig's user info results, and the listener objects built with this activity share its
 * package-private fields. Dates travel as yyyyMMdd text and are compared as numbers.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.torvenia.android.unicom.adapter.RecordAdapter;
import com.torvenia.android.unicom.adapter.SimpleGoodsAdapter;
import com.torvenia.android.unicom.adapter.StateAdapter;
import com.torvenia.android.unicom.model.ContactInfo;
import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.model.KeyValue;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.model.StocksItem;
import com.torvenia.android.unicom.database.BrandDao;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.ChannelLoader;
import com.torvenia.android.unicom.database.SyncHelper;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.android.unicom.utils.action.DataSyncTask;
import com.torvenia.android.unicom.utils.action.StockLoadAction;
import com.torvenia.android.unicom.utils.action.StockQueryAction;
import com.torvenia.android.unicom.utils.action.StockReportAction;
import com.torvenia.res.AnimIds;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own date-set callback, as the click handler for the toolbar and date shortcut
 * buttons, and as the ResultListener that each of the four tasks reports to. Most fields are
 * package-private, so the listener and handler objects built with this activity read and write its
 * state directly.
 */
public class IStockReportActivity extends Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, ResultListener {
    Button btnMonthStart;
    List<ContactInfo> typeRecords;
    List<CustomerInfo> brandRecords;
    List<CustomerInfo> modelRecords;
    /**
     * Query result rows taken from AppConfig's secondaryDetail in loadStockList; showDetailDialog
     * reads the entry at selectedIndex, so this must be loaded first.
     */
    SalesItem[] stockItems;
    /**
     * The page of locally stored records bound to recordListView. It stays null until a page is
     * loaded, and refreshRecordList does nothing while it is null.
     */
    List pageItems;
    int selectedIndex;
    TextView detailNameView;
    TextView detailCodeView;
    TextView detailTypeView;
    TextView detailBrandView;
    TextView detailQuantityView;
    TextView detailSpecView;
    TextView detailRemarkView;
    String[] typeNames;
    String[] categoryNames;
    String[] regionNames;
    String[] regionCodes;
    /**
     * Query filters saved by the query button. The previous and next buttons copy them into
     * searchTask again, so paging in mode 1 reuses the filters of the last query rather than the
     * current inputs.
     */
    public String reportTypeStr;
    public String startTimeStr;
    public String endTimeStr;
    public String typeIdStr;
    public String brandIdStr;
    public String modelNameStr;
    public String iRetIdStr;
    /**
     * Sent as retid with every submission from submitReport.
     */
    String reportCode;
    ImageView iconThird;
    ImageView iconFourth;
    RelativeLayout layoutFirst;
    RelativeLayout layoutSecond;
    RelativeLayout layoutThird;
    private BrandDao typeRepository;
    ChannelLoader categoryRepository;
    BrandLoader regionRepository;
    SimpleGoodsAdapter queryAdapter;
    StateAdapter stockAdapter;
    RecordAdapter recordAdapter;
    private Spinner regionSpinner;
    SyncHelper stockDao;
    StockQueryAction searchTask;
    private StockLoadAction loadTask;
    DataSyncTask startupTask;
    private StockReportAction submitTask;
    ImageView submitIcon;
    ImageView saveIcon;
    ImageView prevIcon;
    ImageView nextIcon;
    ImageView queryIcon;
    ImageView clearIcon;
    ImageView resetIcon;
    TextView summaryView;
    /**
     * Parallel arrays: modelIds[i] and modelNames[i] come from the same comma-separated entry in
     * updateModelSpinner.
     */
    String[] modelNames;
    String[] modelIds;
    String peopleId;
    /**
     * Index into AppConfig's user info results, used by updateModelSpinner to pick which result's
     * fieldIndex holds the model entries.
     */
    int currentProductIndex;
    String modelIdStr;
    ImageView iconFirst;
    ImageView iconSecond;
    List<ContactInfo> channelRecords;
    Spinner brandFilter;
    Spinner productFilter;
    EditText quantityInput;
    private String selectedDate;
    private Calendar calendar;
    private Date pickedDate;
    Dialog detailDialog;
    private DatePickerDialog datePicker;
    ProgressDialog progressDialog;
    String[] typeNameList;
    String[] categoryNameList;
    String[] brandNameList;
    String[] productNameList;
    /**
     * Captured in onCreate from the user info results; productNameList[i] and productNames[i + 1]
     * both describe products[i].
     */
    SearchResult[] products;
    String typeText;
    String brandText;
    String modelText;
    String productText;
    String remarkText;
    TextView regionLabel;
    TextView typeLabel;
    TextView brandLabel;
    TextView statusCountView;
    TextView statusPageView;
    TextView recordCountView;
    TextView pageCountView;
    View panelResults;
    View panelInput;
    View panelHidden;
    View panelFooter;
    View panelSearch;
    private View detailView;
    ListView inputList;
    ListView stockListView;
    ListView recordListView;
    EditText startDateInput;
    EditText endDateInput;
    private Spinner typeSpinner;
    Spinner categorySpinner;
    Spinner brandSpinner;
    private Spinner productSpinner;
    Spinner modelSpinner;
    TextView modelLabel;
    Spinner typeFilter;
    Spinner categoryFilter;
    String selectedType;
    String selectedBrandName;
    String selectedModelName;
    String selectedSpecName;
    String selectedModelCode;
    String brandCode;
    String typeCode;
    /**
     * Used as the id of the stored record that the mode 2 save overwrites through updateStock.
     */
    Integer quantityValue;
    /**
     * Number of five-record pages in the local store: the record count divided by five, rounded
     * up.
     */
    int pageCount;
    /**
     * Bounds for the mode 0 previous and next buttons, which request a page only while the current
     * index is above 1 or below lastPageIndex.
     */
    long currentPageIndex;
    long lastPageIndex;
    String[] productNames;
    View menuView;
    TextView menuTitleView;
    Dialog menuDialog;
    ImageView menuIcon0;
    ImageView menuIcon1;
    ImageView menuIcon2;
    ImageView menuIcon3;
    ImageView menuIcon4;
    ImageView menuIcon5;
    ImageView menuIcon6;
    ImageView menuIcon7;
    ImageView menuIcon8;
    ImageView menuIcon9;
    ImageView menuIcon10;
    ImageView menuIcon11;
    String weekStartText;
    String todayText;
    Button btnToday;
    Button btnWeekStart;
    List<KeyValue> typeItems = new ArrayList<>();
    List categoryItems = new ArrayList<>();
    List<CustomerInfo> regionItems = new ArrayList<>();
    ImageView backButton = null;
    // Which screen the back button returns to: 0 leaves, 1 goes from the query results back to the search panel.
    int navigationState = 0;
    Date today = new Date();
    /**
     * Dates are kept as yyyyMMdd text, so two such strings parsed as numbers compare in calendar
     * order, which the query and week-start checks rely on. The pattern is built without a locale
     * argument, so the default locale applies.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Selects what save, submit, previous and next do: 0 works on the input list and loadTask
     * pages, 1 pages query results through searchTask, 2 works on the locally stored records.
     * Among the methods here, only the query branch of onClick assigns it.
     */
    int mode = 0;
    int tabIndex = 0;
    /**
     * Chooses which field onDateSet fills: 1 the start date, 2 the end date; any other value drops
     * the picked date.
     */
    int pickerTarget = 0;
    int typeIndex = 0;
    int brandIndex = 0;
    int modelIndex = 0;
    int productIndex = 0;
    private String typeIdText = "";
    private String brandIdText = "";
    private String modelIdText = "";
    String selectedProductName = "";
    /**
     * onCreate replaces this with the first result's title, or with an empty string when there are
     * no results.
     */
    String selectedProductId = "0";
    /**
     * Built during field initialisation, before onCreate runs, with the activity as context; it is
     * a separate object from stockDao, which onCreate creates.
     */
    SyncHelper localStockDao = new SyncHelper(this);
    /**
     * Despite its name it holds an offset in mode 2; the save branch and the paging branches move
     * it in steps of five, together with currentPageNumber.
     */
    private int pageSize = 5;
    /**
     * One-based number of the local page on screen, kept between 1 and pageCount by the paging
     * checks.
     */
    int currentPageNumber = 1;
    /**
     * A one-element holder; its element 0 is stored as the model name by the mode 2 save.
     */
    String[] selectedCodes = new String[1];
    TextView footerLabel;
    String addressLabel, pendingCode, selectedAddress, selectedAddressKey, selectedItemCode, selectedPhone, selectedProductCode, unusedCodeA, unusedCodeB;
    Handler loadHandler = new StockReportDismissDialogHandler(this);
    AdapterView.OnItemClickListener stockItemClickListener = new StockReportPageClickListener(this);
    AdapterView.OnItemSelectedListener regionSelectListener = new RegionSelectListener(this);
    AdapterView.OnItemSelectedListener typeSelectListener = new RegionSelectedListener(this);
    AdapterView.OnItemSelectedListener brandSelectListener = new SecondLevelSelectedListener(this);
    AdapterView.OnItemSelectedListener categoryFilterListener = new DistrictSelectedListener(this);
    AdapterView.OnItemSelectedListener typeFilterListener = new SubRegionSelectedListener(this);
    AdapterView.OnItemSelectedListener brandFilterListener = new ChannelSelectedListener(this);
    AdapterView.OnItemSelectedListener categorySelectListener = new ItemCodeSelectedListener(this);
    AdapterView.OnItemSelectedListener productFilterListener = new IStockReportSelectListener(this);
    AdapterView.OnItemSelectedListener productSelectListener = new FirstLevelSelectedListener(this);
    AdapterView.OnItemSelectedListener modelSelectListener = new StockReportTypeSelectListener(this);
    AdapterView.OnItemSelectedListener modelFilterListener = new StockReportSpinnerSelectListener(this);
    /**
     * Receives the what codes from onResponse and the -100 error message from onMessage.
     */
    public Handler uiHandler = new StockReportMessageHandler(this);
    StringBuffer reportBuffer = new StringBuffer();
    View.OnClickListener menuClickListener = new StockReportKeypadListener(this);
    View.OnClickListener dateClickListener = new StockReportDateClickListener(this);

    // Fills the model spinner from the "|"-separated "id,name" entries of the chosen product.
    static void updateModelSpinner(IStockReportActivity activity, int position) {
        // Starts at 1 because piece 0 of the "|"-split text is skipped, and both arrays get one
        // slot per remaining piece. For "h|7,A|9,B" the split gives three pieces, so modelIds
        // becomes {"7","9"} and modelNames {"A","B"}.
        int index = 1;
        // With no product names the spinner keeps its current adapter.
        if (activity.productNameList != null && activity.productNameList.length > 0) {
            activity.selectedProductName = activity.productNameList[position];
            try {
                // The text comes from the fieldIndex of the result at currentProductIndex, keyed
                // by the title of the product at position; the two indices are separate. A bad
                // index, a missing key or a piece with no comma throws, the catch prints it, and
                // the spinner keeps its old adapter even if the arrays were partly refilled.
                String models = (String) AppConfig.getInstance().userInfo.results[activity.currentProductIndex].fieldIndex.get(activity.products[position].getTitle());
                // A missing or empty value also leaves the spinner unchanged.
                if (models != null && !models.equals("")) {
                    int length = split(models, '|').length;
                    activity.modelNames = new String[length - 1];
                    activity.modelIds = new String[length - 1];
                    for (; index < length; index++) {
                        String entry = split(models, '|')[index];
                        if (split(entry, ',')[0] != null || !split(entry, ',')[0].equals("") || !split(entry, ',')[0].equals("null")) {
                            activity.modelIds[index - 1] = split(entry, ',')[0];
                            // Each kept piece needs a comma; split returns a single element for
                            // "7", and index 1 then throws into the catch below.
                            activity.modelNames[index - 1] = split(entry, ',')[1];
                        }
                    }
                    // The adapter is built only after the loop, so new names reach the spinner
                    // only when every piece parsed.
                    activity.modelSpinner.setAdapter(activity.createAdapterFromNames(activity.modelNames));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits on one character and keeps empty pieces, unlike String.split, which drops trailing
     * ones. Appending the divider makes the divider count equal the piece count: "a,,b" becomes
     * "a,,b," with three commas, giving {"a", "", "b"}, and "a," gives {"a", ""}. A null source
     * becomes the text "null" through String.valueOf.
     */
    static String[] split(String sourceStr, char divideStr) {
        String tempStr = String.valueOf(sourceStr) + divideStr;
        int arraySize = 0;
        for (int i = 0; i < tempStr.length(); i++) {
            if (tempStr.charAt(i) == divideStr) {
                arraySize++;
            }
        }
        String[] array = new String[arraySize];
        for (int j = 0; j < array.length; j++) {
            // Each pass takes the text before the first divider and then drops it together with
            // the divider, so the loop ends with tempStr empty.
            int commaLoc = tempStr.indexOf(divideStr);
            array[j] = tempStr.substring(0, commaLoc);
            tempStr = tempStr.substring(commaLoc + 1, tempStr.length());
        }
        return array;
    }

    /**
     * Static helpers that take the activity set its fields from outside; this one puts the local
     * page number back to 1 without touching pageSize.
     */
    static void resetCurrentPage(IStockReportActivity activity) {
        activity.currentPageNumber = 1;
    }

    /**
     * Drops the reference only; the dialog itself is not dismissed here, and showDetailDialog
     * builds a new one on its next call.
     */
    static void clearDetailDialog(IStockReportActivity activity) {
        activity.detailDialog = null;
    }

    /**
     * Clears the progress dialog reference without dismissing anything; showProgressDialog assigns
     * a new dialog on each call, so later calls are unaffected.
     */
    static void afterDialogDismiss(IStockReportActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * Each call builds a new indeterminate, cancelable dialog and stores it in progressDialog; the
     * save branch of onClick dismisses through this field, so it closes the latest dialog.
     */
    private void showProgressDialog(String message) {
        this.progressDialog = null;
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(message);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        // The cancel button uses the setButton form that takes only a label and a listener, and
        // StockReportDialogDismissListener handles the press.
        this.progressDialog.setButton("取消", new StockReportDialogDismissListener(this));
        this.progressDialog.show();
    }

    private void submitReport() {
        // The network check comes first, so when offline nothing is read, animated or started.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils.playAnimation(this, this.submitIcon, AnimIds.button_press);
        // Mode 0 sends the rows typed into the input list, mode 2 sends every locally stored
        // record, and mode 1 sends nothing.
        if (this.mode == 0) {
            // Builds one "quantity:brandId:modelId;" group per filled row, reading children in
            // layout order, so the layout must place quantity before brand before model for that
            // shape. A row with quantity 5 whose brand and model map to 12 and 34 adds "5:12:34;".
            StringBuffer buffer = new StringBuffer();
            LinearLayout theRow = null;
            boolean flag = true;
            ListView inputTable = this.inputList;
            // The first pass only checks whether any row has text in child 1. If none does,
            // nothing is submitted. Each row is built from the adapter, so rows scrolled out of
            // view are read too.
            for (int i = 0; i < inputTable.getCount(); i++) {
                theRow = (LinearLayout) inputTable.getAdapter().getView(i, null, inputTable);
                // Child 1 of the row is taken to be the quantity text for this emptiness test,
                // while the build loop below finds fields by view id.
                View quantityText = theRow.getChildAt(1);
                if ((quantityText instanceof TextView) && !((TextView) quantityText).getText().toString().equals("")) {
                    flag = false;
                }
            }
            if (flag) {
                Toast.makeText(this, "无可提交数据", Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < inputTable.getCount(); i++) {
                theRow = (LinearLayout) inputTable.getAdapter().getView(i, null, inputTable);
                View quantityText2 = theRow.getChildAt(1);
                // A row is skipped when child 1 is empty or a single space; when child 1 is not a
                // TextView the row is read anyway.
                if (!(quantityText2 instanceof TextView) || (!((TextView) quantityText2).getText().toString().equals("") && !((TextView) quantityText2).getText().toString().equals(" "))) {
                    for (int c = 0; c < theRow.getChildCount(); c++) {
                        View quantity = theRow.getChildAt(c);
                        if (quantity instanceof TextView) {
                            TextView nameView = (TextView) quantity;
                            if (ViewIds.row_quantity == nameView.getId()) {
                                buffer.append(String.valueOf(nameView.getText().toString()) + ":");
                            }
                            if (ViewIds.row_brand == nameView.getId()) {
                                // Brand and model texts are turned into ids through stockDao, so
                                // the names on screen must match entries in the local store.
                                buffer.append(String.valueOf(this.stockDao.getBrandId(nameView.getText().toString())) + ":");
                            }
                            if (ViewIds.row_model == nameView.getId()) {
                                buffer.append(this.stockDao.getModelId(nameView.getText().toString()));
                            }
                        }
                    }
                    buffer.append(";");
                }
            }
            // The payload and code are set before submitStock(), because the task reads them when it
            // runs. The result arrives through onResponse or onMessage.
            this.submitTask.content = buffer.toString();
            this.submitTask.retid = this.reportCode;
            this.submitTask.setListener(this);
            this.submitTask.submitStock();
            // The progress dialog opens only after submitStock has returned.
            showProgressDialog("正在提交,请稍后...");
        } else if (this.mode == 2) {
            // Nothing is sent while the local store is empty.
            if (this.stockDao.countStocks() <= 0) {
                Toast.makeText(this, "无可提交数据", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog("正在提交,请稍后...");
            // Every stored record is sent, not only the page on screen.
            List<StocksItem> stockReports = this.stockDao.listStocks();
            StringBuffer buffer2 = new StringBuffer();
            for (int i = 0; i < stockReports.size(); i++) {
                // Same "num:brandId:modelId;" shape as mode 0, but taken from stored records: a
                // record with num 3 adds "3:" followed by its looked-up brand and model ids.
                buffer2.append(String.valueOf(stockReports.get(i).getNum()) + ":");
                buffer2.append(String.valueOf(this.stockDao.getBrandId(stockReports.get(i).getBrand())) + ":");
                buffer2.append(String.valueOf(this.stockDao.getModelId(stockReports.get(i).getModel())) + ";");
            }
            this.submitTask.content = buffer2.toString();
            this.submitTask.retid = this.reportCode;
            this.submitTask.setListener(this);
            this.submitTask.submitStock();
        }
    }

    /**
     * Does nothing until a page has been loaded into pageItems. Otherwise it clears the old list
     * and binds a new adapter over all stored records, with no five-record paging.
     */
    private void refreshRecordList() {
        if (this.pageItems != null) {
            this.pageItems.clear();
            this.pageItems = this.stockDao.listStocks();
            this.recordAdapter = new RecordAdapter(this.pageItems, this);
            this.recordListView.setAdapter(this.recordAdapter);
        }
    }

    /**
     * Labels come from each ContactInfo's getPhone; any other element type throws
     * ClassCastException. All three adapter builders use the platform's simple spinner layouts.
     */
    public final ArrayAdapter createAdapterFromItems(List items) {
        List names = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            names.add(((ContactInfo) items.get(i)).getPhone());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Copies the array into a list for ArrayAdapter; a null array throws in the loop.
     */
    public final ArrayAdapter createAdapterFromNames(String[] array) {
        List names = new ArrayList();
        for (String str : array) {
            names.add(str);
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Clears the typed quantities and the quantity fields of the rows currently laid out. Brand and
     * model texts stay.
     */
    public final void clearRowInputs() {
        // queryAdapter is null until the input list adapter exists; in that case only the laid-out
        // rows below are cleared.
        if (this.queryAdapter != null) {
            Arrays.fill(this.queryAdapter.values, null);
        }
        // getChildCount counts only rows currently laid out, unlike the getCount used by saveRows
        // and submitReport.
        for (int i = 0; i < this.inputList.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.inputList.getChildAt(i);
            int j = 0;
            while (j < row.getChildCount()) {
                View quantityText = row.getChildAt(j);
                if ((quantityText instanceof TextView) && quantityText.getId() == ViewIds.row_quantity) {
                    ((TextView) quantityText).setText("");
                }
                j++;
            }
        }
    }

    /**
     * Turns the task result codes into handler message ids: 15 goes to 9, 19 to 5 and 20 to 6. For
     * 21, the shared status (-1, 0 or 1) is passed on as is. For any other status, a
     * message with what 0 is sent. Other result codes send nothing.
     */
    @Override
    public final void onResponse(ResponseEvent event) {
        // A new Message is built for each call because a Message handed to sendMessage belongs to
        // the handler's queue and cannot be sent again.
        Message msg = new Message();
        // getPriority carries the task's result code here.
        switch (event.getPriority()) {
            case 15:
                msg.what = 9;
                this.uiHandler.sendMessage(msg);
                return;
            case 19:
                msg.what = 5;
                this.uiHandler.sendMessage(msg);
                return;
            case 20:
                msg.what = 6;
                this.uiHandler.sendMessage(msg);
                return;
            case 21:
                // The status is read from the AppConfig singleton at the moment the callback runs,
                // not from the event.
                Message msg2 = new Message();
                switch (AppConfig.getInstance().status) {
                    case -1:
                        msg2.what = -1;
                        break;
                    case 0:
                        msg2.what = 0;
                        break;
                    case 1:
                        msg2.what = 1;
                        break;
                }
                this.uiHandler.sendMessage(msg2);
                return;
            default:
                return;
        }
    }

    /**
     * Posts what -100 with the text under "error" to the UI handler. It then writes the failure,
     * the current time, the user id and iRetIdStr to the local error database, and closes
     * that database.
     */
    @Override
    public final void onMessage(String message) {
        Message errorMsg = new Message();
        Bundle errorData = new Bundle();
        errorData.putString("error", message);
        errorMsg.what = -100;
        errorMsg.setData(errorData);
        this.uiHandler.sendMessage(errorMsg);
        // Each failure opens its own helper on the named database file, inserts one row and closes
        // it, so no connection is held between failures.
        ErrorDbHelper dbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
        ErrorLog errorLog = new ErrorLog(dbHelper);
        errorLog.openDatabase();
        System.currentTimeMillis();
        // A fixed label goes first, so every entry logged from this screen shares it.
        errorLog.insertError("库存上报 ", AppUtils.getCurrentTime(), message, ResponseEvent.uid, this.iRetIdStr);
        errorLog.closeDatabase();
    }

    /**
     * Same as createAdapterFromItems, but casts each element to CustomerInfo.
     */
    public final ArrayAdapter createCategoryAdapter(List items) {
        List names = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            names.add(((CustomerInfo) items.get(i)).getPhone());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Deletes every stored record and then rebinds the list, which ends up empty once pageItems
     * has been loaded.
     */
    public final void reloadRecords() {
        this.stockDao.clearStocks();
        refreshRecordList();
    }

    /**
     * Inflates a new view on each call, so each dialog shows fresh text. stockItems must be loaded
     * and selectedIndex must lie inside it, or the array access throws before any dialog appears.
     */
    public final void showDetailDialog(String title) {
        this.detailDialog = null;
        this.detailView = null;
        this.detailView = getLayoutInflater().inflate(LayoutIds.dialog_stock_detail, null);
        this.detailNameView = (TextView) this.detailView.findViewById(ViewIds.detail_name);
        this.detailCodeView = (TextView) this.detailView.findViewById(ViewIds.detail_code);
        this.detailTypeView = (TextView) this.detailView.findViewById(ViewIds.detail_type);
        this.detailBrandView = (TextView) this.detailView.findViewById(ViewIds.detail_brand);
        this.detailQuantityView = (TextView) this.detailView.findViewById(ViewIds.detail_quantity);
        this.detailSpecView = (TextView) this.detailView.findViewById(ViewIds.detail_spec);
        this.detailRemarkView = (TextView) this.detailView.findViewById(ViewIds.detail_remark);
        // The view names do not follow the getters: the name view shows getShop, the code view
        // getPerson and the spec view getModel.
        this.detailNameView.setText(this.stockItems[this.selectedIndex].getShop());
        this.detailCodeView.setText(this.stockItems[this.selectedIndex].getPerson());
        this.detailTypeView.setText(this.stockItems[this.selectedIndex].getType());
        this.detailBrandView.setText(this.stockItems[this.selectedIndex].getBrand());
        this.detailQuantityView.setText(String.valueOf(this.stockItems[this.selectedIndex].getNum()));
        this.detailSpecView.setText(this.stockItems[this.selectedIndex].getModel());
        this.detailRemarkView.setText(this.stockItems[this.selectedIndex].getMemo());
        this.detailDialog = new AlertDialog.Builder(this).setTitle(title).setView(this.detailView).create();
        // Tapping the content view runs StockReportPopupDismissListener.
        this.detailView.setOnClickListener(new StockReportPopupDismissListener(this));
        this.detailDialog.show();
    }

    /**
     * Builds one StocksItem per input row, laid out or not. A row whose quantity is blank is left
     * out entirely. The quantity must be digits for Long.parseLong, or this throws before anything
     * is inserted. Inserts happen only after every row has been read.
     */
    public final void saveRows() {
        List<StocksItem> prepareSaveIntent = new ArrayList<>();
        ListView table = this.inputList;
        for (int i = 0; i < table.getCount(); i++) {
            // getView is called with no convertView, so each position gets a freshly built row
            // from the adapter's data rather than an on-screen view.
            LinearLayout theRow = (LinearLayout) table.getAdapter().getView(i, null, table);
            int j = 0;
            StocksItem stockItem = new StocksItem();
            boolean isComplete = true;
            // Scans every child; a blank quantity breaks out early and isComplete stays false, so
            // the item is dropped even if brand or model were already set.
            while (true) {
                if (j < theRow.getChildCount()) {
                    View quantityText = theRow.getChildAt(j);
                    if (quantityText instanceof TextView) {
                        TextView textView = (TextView) quantityText;
                        if (ViewIds.row_quantity == textView.getId()) {
                            String strQuantity = ((TextView) quantityText).getText().toString().trim();
                            // The text is trimmed first, so a quantity made only of spaces counts
                            // as blank.
                            if ("".equals(strQuantity) || strQuantity == null) {
                                isComplete = false;
                                break;
                            }
                            // Long.parseLong accepts an optional sign, so "-3" is stored as a
                            // negative quantity, while "3a" throws NumberFormatException.
                            stockItem.setNum(Long.parseLong(strQuantity));
                        }
                        if (ViewIds.row_brand == textView.getId()) {
                            stockItem.setBrand(textView.getText().toString());
                            // Brand and model ids are looked up by name in stockDao; the item
                            // keeps both the name and its id as text.
                            stockItem.setBrandId(String.valueOf(this.stockDao.getBrandId(textView.getText().toString())));
                        }
                        if (ViewIds.row_model == textView.getId()) {
                            stockItem.setModel(textView.getText().toString());
                            stockItem.setModelId(String.valueOf(this.stockDao.getModelId(textView.getText().toString())));
                        }
                        // These fixed fields are set again for every TextView child; the item ends
                        // with type id 1 and the product id and name selected at save time.
                        stockItem.setType("手机");
                        stockItem.setTypeId("1");
                        stockItem.setShopId(this.selectedProductId);
                        stockItem.setShop(this.selectedProductName);
                    }
                    j++;
                } else {
                    break;
                }
            }
            if (isComplete) {
                prepareSaveIntent.add(stockItem);
            }
        }
        for (int k = 0; k < prepareSaveIntent.size(); k++) {
            this.stockDao.insertStock(prepareSaveIntent.get(k));
        }
    }

    /**
     * The keypad view and its dialog are built on first use and reused; only the title changes
     * between calls. All twelve keys, ten digits plus backspace and ok, share menuClickListener.
     */
    public final void showMenuDialog(String itemProperty) {
        if (this.menuView == null) {
            this.menuView = LinearLayout.inflate(this, LayoutIds.dialog_keypad, null);
            this.menuTitleView = (TextView) this.menuView.findViewById(ViewIds.keypad_text);
            this.menuIcon0 = (ImageView) this.menuView.findViewById(ViewIds.key_0);
            this.menuIcon1 = (ImageView) this.menuView.findViewById(ViewIds.key_1);
            this.menuIcon2 = (ImageView) this.menuView.findViewById(ViewIds.key_2);
            this.menuIcon3 = (ImageView) this.menuView.findViewById(ViewIds.key_3);
            this.menuIcon4 = (ImageView) this.menuView.findViewById(ViewIds.key_4);
            this.menuIcon5 = (ImageView) this.menuView.findViewById(ViewIds.key_5);
            this.menuIcon6 = (ImageView) this.menuView.findViewById(ViewIds.key_6);
            this.menuIcon7 = (ImageView) this.menuView.findViewById(ViewIds.key_7);
            this.menuIcon8 = (ImageView) this.menuView.findViewById(ViewIds.key_8);
            this.menuIcon9 = (ImageView) this.menuView.findViewById(ViewIds.key_9);
            this.menuIcon10 = (ImageView) this.menuView.findViewById(ViewIds.key_backspace);
            this.menuIcon11 = (ImageView) this.menuView.findViewById(ViewIds.key_ok);
            this.menuIcon0.setOnClickListener(this.menuClickListener);
            this.menuIcon1.setOnClickListener(this.menuClickListener);
            this.menuIcon2.setOnClickListener(this.menuClickListener);
            this.menuIcon3.setOnClickListener(this.menuClickListener);
            this.menuIcon4.setOnClickListener(this.menuClickListener);
            this.menuIcon5.setOnClickListener(this.menuClickListener);
            this.menuIcon6.setOnClickListener(this.menuClickListener);
            this.menuIcon7.setOnClickListener(this.menuClickListener);
            this.menuIcon8.setOnClickListener(this.menuClickListener);
            this.menuIcon9.setOnClickListener(this.menuClickListener);
            this.menuIcon10.setOnClickListener(this.menuClickListener);
            this.menuIcon11.setOnClickListener(this.menuClickListener);
        }
        this.menuTitleView.setText(itemProperty);
        if (this.menuDialog == null) {
            this.menuDialog = new AlertDialog.Builder(this).setView(this.menuView).create();
        }
        this.menuDialog.show();
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on the
     * current day with a zero-based month, which onDateSet gets back. pickerTarget must be set
     * before this call to route the result.
     */
    public final void showDatePicker() {
        this.calendar = Calendar.getInstance(Locale.CHINA);
        this.pickedDate = new Date();
        this.calendar.setTime(this.pickedDate);
        int _year = this.calendar.get(1);
        int _month = this.calendar.get(2);
        int _day = this.calendar.get(5);
        this.datePicker = new DatePickerDialog(this, this, _year, _month, _day);
        this.datePicker.show();
    }

    /**
     * Reads the query results left in AppConfig's secondaryDetail; items must be non-null, since
     * the loop reads its length. The divider is removed and every row is logged.
     */
    public final void loadStockList() {
        this.stockItems = AppConfig.getInstance().secondaryDetail.items;
        this.stockAdapter = new StateAdapter(this.stockItems, this);
        this.stockListView.setDivider(null);
        this.stockListView.setAdapter(this.stockAdapter);
        for (int i = 0; i < this.stockItems.length; i++) {
            Log.i("a", String.valueOf(this.stockItems[i].getNum()) + "--" + this.stockItems[i].getPerson() + "--" + this.stockItems[i].getMemo() + "--" + this.stockItems[i].getType());
        }
    }

    /**
     * Dispatches on the id of the tapped view. Save, submit, previous and next then branch on
     * mode; the date shortcuts, query, clear and reset act the same in every mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_save) {
            AppUtils.playAnimation(this, this.saveIcon, AnimIds.button_press);
            // The check loop stops at the first row whose child 1 has text; with none, a toast is
            // shown and nothing is stored.
            if (this.mode == 0) {
                LinearLayout theRow = null;
                boolean flag = true;
                ListView inputTable = this.inputList;
                int i = 0;
                while (true) {
                    if (i < inputTable.getCount()) {
                        theRow = (LinearLayout) inputTable.getAdapter().getView(i, null, inputTable);
                        View quantityText = theRow.getChildAt(1);
                        if ((quantityText instanceof TextView) && !((TextView) quantityText).getText().toString().equals("")) {
                            flag = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (flag) {
                    Toast.makeText(this, "您好,暂时没有可保存的数据", Toast.LENGTH_LONG).show();
                    return;
                }
                showProgressDialog("正在保存...");
                // The store is emptied before saveRows, so each mode 0 save replaces all stored
                // records with the rows on screen instead of adding to them.
                this.stockDao.clearStocks();
                saveRows();
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                // saveRows runs on the UI thread and has returned by now, so the dialog closes
                // right after opening.
                this.progressDialog.dismiss();
                clearRowInputs();
            } else if (this.mode == 2) {
                showProgressDialog("正在保存...");
                // Mode 2 writes back one record from quantityInput and the selection fields. The
                // quantity must be digits for Integer.parseInt after trimming.
                if (this.quantityInput.getText().toString().equals("") || this.quantityInput.getText().toString() == null) {
                    this.progressDialog.dismiss();
                    Toast.makeText(this, "您好,产品数量不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    Integer quantity = Integer.valueOf(Integer.parseInt(this.quantityInput.getText().toString().trim()));
                    StocksItem stockItem = new StocksItem();
                    stockItem.setId(this.quantityValue);
                    stockItem.setBrandId(this.brandCode);
                    stockItem.setBrand(this.selectedBrandName);
                    stockItem.setTypeId(this.typeCode);
                    stockItem.setType(this.selectedType);
                    // The model comes from selectedCodes[0] and the shop id from iRetIdStr.
                    stockItem.setModel(this.selectedCodes[0]);
                    stockItem.setShopId(this.iRetIdStr);
                    stockItem.setShop(this.selectedSpecName);
                    stockItem.setNum(quantity.intValue());
                    this.stockDao.updateStock(stockItem);
                }
                // Whether or not the update ran, the input panel and its toolbar come back and the
                // edit panel hides.
                this.panelInput.setVisibility(View.VISIBLE);
                this.panelFooter.setVisibility(View.VISIBLE);
                this.panelHidden.setVisibility(View.GONE);
                this.prevIcon.setVisibility(View.VISIBLE);
                this.nextIcon.setVisibility(View.VISIBLE);
                this.submitIcon.setVisibility(View.VISIBLE);
                this.saveIcon.setVisibility(View.GONE);
                this.resetIcon.setVisibility(View.GONE);
                this.clearIcon.setVisibility(View.VISIBLE);
                this.queryIcon.setVisibility(View.GONE);
                this.progressDialog.dismiss();
                if (this.stockDao.countStocks() > 0) {
                    // Shows the first five records again. The page count rounds up: 12 records
                    // give 12 / 5 = 2 with remainder 2, so pageCount becomes 3.
                    this.pageItems = this.stockDao.listStocksPage((Integer) 0, (Integer) 5);
                    this.recordAdapter = new RecordAdapter(this.pageItems, this);
                    this.recordListView.setAdapter(this.recordAdapter);
                    this.recordCountView.setText("记录:" + this.pageItems.size());
                    this.pageCount = (int) (this.stockDao.countStocks() / 5);
                    int remainder = (int) (this.stockDao.countStocks() % 5);
                    if (remainder != 0) {
                        this.pageCount++;
                    }
                    // The first page is shown again, so paging starts over from it.
                    this.currentPageNumber = 1;
                    // Offset of page 2, matching the first page just shown.
                    this.pageSize = 5;
                    this.pageCountView.setText("页码:" + this.currentPageNumber + "/" + this.pageCount);
                }
            }
        } else if (v.getId() == ViewIds.btn_submit) {
            submitReport();
        } else if (v.getId() == ViewIds.btn_prev) {
            // The network check guards all three modes of this branch.
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_LONG).show();
                return;
            }
            AppUtils.playAnimation(this, this.prevIcon, AnimIds.button_press);
            if (this.mode == 0) {
                // Mode 0 asks loadTask for the page before currentPageIndex; on page 1 nothing
                // happens and no dialog opens.
                if (this.currentPageIndex > 1) {
                    showProgressDialog("正在加载，请稍后...");
                    this.loadTask.setListener(this);
                    this.loadTask.retid = this.iRetIdStr;
                    this.loadTask.pageNo = String.valueOf(this.currentPageIndex - 1);
                    this.loadTask.loadStock();
                }
            } else if (this.mode == 1) {
                // In mode 1 the value from getTotalCount() serves as the current page, and the
                // last query's filters are copied back in with pageNo one lower.
                long curPage = AppConfig.getInstance().secondaryDetail.getTotalCount();
                if (curPage > 1) {
                    this.searchTask.setListener(this);
                    this.searchTask.beginDate = this.startTimeStr;
                    this.searchTask.endDate = this.endTimeStr;
                    this.searchTask.terminalId = this.typeIdStr;
                    this.searchTask.businessId = this.brandIdStr;
                    this.searchTask.merchantName = this.modelNameStr;
                    this.searchTask.queryUid = this.peopleId;
                    this.searchTask.retailerId = this.iRetIdStr;
                    this.searchTask.pageNo = String.valueOf(curPage - 1);
                    this.searchTask.queryStock();
                }
            } else if (this.mode == 2 && this.stockDao.countStocks() > 0) {
                // In mode 2, pageSize is the offset of the next page in the local store. It starts
                // at 5 because the first page at offset 0 is already shown. "Previous" reads the
                // page before the one shown, at pageSize - 10, and moves the offset back by 5.
                Log.i("a", "shang --thisPage = " + this.pageSize);
                // Trace with 12 records on page 3: pageSize is 15, so the read starts at offset 5
                // and shows records 6 to 10; afterwards currentPageNumber is 2 and pageSize 10. On
                // page 1 the currentPageNumber check blocks the move.
                if (this.stockDao.listStocksPage(Integer.valueOf(this.pageSize - 10), (Integer) 5).size() > 0 && this.currentPageNumber > 1) {
                    this.pageItems = this.stockDao.listStocksPage(Integer.valueOf(this.pageSize - 10), (Integer) 5);
                    this.recordAdapter = new RecordAdapter(this.pageItems, this);
                    this.recordListView.setAdapter(this.recordAdapter);
                    this.recordCountView.setText("记录:" + this.pageItems.size());
                    this.pageCount = (int) (this.stockDao.countStocks() / 5);
                    if (((int) (this.stockDao.countStocks() % 5)) != 0) {
                        this.pageCount++;
                    }
                    this.currentPageNumber--;
                    this.pageSize -= 5;
                }
                // The label is rewritten even when no page change happened.
                this.pageCountView.setText("页码:" + this.currentPageNumber + "/" + this.pageCount);
            }
        } else if (v.getId() == ViewIds.btn_next) {
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_LONG).show();
                return;
            }
            AppUtils.playAnimation(this, this.nextIcon, AnimIds.button_press);
            if (this.mode == 0) {
                // Mode 0 requests the next page only while currentPageIndex is below
                // lastPageIndex.
                if (this.currentPageIndex < this.lastPageIndex) {
                    showProgressDialog("正在加载，请稍后...");
                    this.loadTask.setListener(this);
                    this.loadTask.retid = this.iRetIdStr;
                    this.loadTask.pageNo = String.valueOf(this.currentPageIndex + 1);
                    this.loadTask.loadStock();
                }
            } else if (this.mode == 1) {
                long curPage = AppConfig.getInstance().secondaryDetail.getTotalCount();
                // Here getLastSyncTime() is used as the page count of the query results; paging
                // forward stops once the current page reaches it.
                long countPage = AppConfig.getInstance().secondaryDetail.getLastSyncTime();
                Log.i("a", "thisPage = " + curPage + " countPage = " + countPage);
                if (curPage < countPage) {
                    this.searchTask.setListener(this);
                    this.searchTask.beginDate = this.startTimeStr;
                    this.searchTask.endDate = this.endTimeStr;
                    this.searchTask.terminalId = this.typeIdStr;
                    this.searchTask.businessId = this.brandIdStr;
                    this.searchTask.merchantName = this.modelNameStr;
                    this.searchTask.queryUid = this.peopleId;
                    this.searchTask.retailerId = this.iRetIdStr;
                    Log.i("a", "startTimeStr = " + this.startTimeStr + "endTimeStr = " + this.endTimeStr + " typeIdStr = " + this.typeIdStr + " brandIdStr = " + this.brandIdStr);
                    Log.i("app", "modelNameStr = " + this.modelNameStr + "search_peopleId = " + this.peopleId + " typeIdStr =  iRetid = " + this.iRetIdStr);
                    this.searchTask.pageNo = String.valueOf(curPage + 1);
                    this.searchTask.queryStock();
                }
            } else if (this.mode == 2 && this.stockDao.countStocks() > 0) {
                // Trace with 12 records on page 1: pageSize is 5, the read returns records 6 to
                // 10, then currentPageNumber becomes 2 and pageSize 10. On page 3 of 3 the
                // pageCount check stops further moves.
                if (this.stockDao.listStocksPage(Integer.valueOf(this.pageSize), (Integer) 5).size() > 0 && this.currentPageNumber < this.pageCount) {
                    this.pageItems = this.stockDao.listStocksPage(Integer.valueOf(this.pageSize), (Integer) 5);
                    this.recordAdapter = new RecordAdapter(this.pageItems, this);
                    this.recordListView.setAdapter(this.recordAdapter);
                    this.recordCountView.setText("记录:" + this.pageItems.size());
                    this.pageCount = (int) (this.stockDao.countStocks() / 5);
                    if (((int) (this.stockDao.countStocks() % 5)) != 0) {
                        this.pageCount++;
                    }
                    this.currentPageNumber++;
                    this.pageSize += 5;
                }
                this.pageCountView.setText("页码:" + this.currentPageNumber + "/" + this.pageCount);
            }
        } else if (v.getId() == ViewIds.btn_query) {
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_LONG).show();
                return;
            }
            // Both dates are yyyyMMdd text and are compared as numbers only when both are filled;
            // an empty field skips the check. Text that is not digits makes Long.parseLong throw.
            String startTime = this.startDateInput.getText().toString().trim();
            String endTime = this.endDateInput.getText().toString().trim();
            if (!startTime.equals("") && !endTime.equals("") && Long.parseLong(startTime) > Long.parseLong(endTime)) {
                Toast.makeText(this, "您好,查询的开始时间要小于结束时间！", Toast.LENGTH_LONG).show();
                return;
            }
            // The panels and toolbar switch to the results view and the counters reset before any
            // result arrives.
            showProgressDialog("正在加载，请稍后...");
            AppUtils.playAnimation(this, this.queryIcon, AnimIds.button_press);
            this.panelSearch.setVisibility(View.GONE);
            this.panelResults.setVisibility(View.VISIBLE);
            this.prevIcon.setVisibility(View.VISIBLE);
            this.nextIcon.setVisibility(View.VISIBLE);
            this.submitIcon.setVisibility(View.GONE);
            this.saveIcon.setVisibility(View.GONE);
            this.resetIcon.setVisibility(View.GONE);
            this.clearIcon.setVisibility(View.GONE);
            this.queryIcon.setVisibility(View.GONE);
            this.statusCountView.setText("记录：0");
            this.statusPageView.setText("   页码：1/1");
            this.startTimeStr = startTime;
            this.endTimeStr = endTime;
            // String.valueOf turns a null typeCode or brandCode into the text "null", which is
            // then sent as the filter.
            this.typeIdStr = new StringBuilder(String.valueOf(this.typeCode)).toString();
            this.brandIdStr = new StringBuilder(String.valueOf(this.brandCode)).toString();
            // Logs the values left from the previous query, since the task fields are overwritten
            // only below.
            Log.i("StockReportActivity", String.valueOf(this.searchTask.beginDate) + "..." + this.searchTask.endDate + "..." + this.searchTask.terminalId + "..." + this.searchTask.businessId + "..." + this.searchTask.merchantName + "...");
            this.searchTask.setListener(this);
            this.searchTask.beginDate = this.startTimeStr;
            this.searchTask.endDate = this.endTimeStr;
            this.searchTask.terminalId = this.typeIdStr;
            this.searchTask.businessId = this.brandIdStr;
            this.searchTask.merchantName = this.modelNameStr;
            this.searchTask.retailerId = this.iRetIdStr;
            this.searchTask.queryUid = this.peopleId;
            Log.i("a", "startTimeStr = " + this.startTimeStr + "endTimeStr = " + this.endTimeStr + " typeIdStr = " + this.typeIdStr + " brandIdStr = " + this.brandIdStr);
            Log.i("app", "modelNameStr = " + this.modelNameStr + "search_peopleId = " + this.peopleId + " typeIdStr =  iRetid = " + this.iRetIdStr);
            this.searchTask.queryStock();
            // mode becomes 1 after the query starts, so the previous and next buttons then page
            // query results.
            this.mode = 1;
        } else if (v.getId() == ViewIds.btn_clear) {
            // Clearing empties the local store and, once a page has been loaded, the record list
            // too.
            AppUtils.playAnimation(this, this.clearIcon, AnimIds.button_press);
            ((ImageView) findViewById(ViewIds.clear_indicator)).setVisibility(View.GONE);
            this.recordCountView.setText("记录:0");
            this.stockDao.clearStocks();
            refreshRecordList();
        } else if (v.getId() == ViewIds.btn_today) {
            // today is fixed when the activity is created, so both fields get that day, not the
            // day of the tap.
            this.todayText = this.dateFormat.format(this.today);
            this.startDateInput.setText(this.todayText);
            this.endDateInput.setText(this.todayText);
        } else if (v.getId() == ViewIds.btn_week) {
            // Calendar field 7 is DAY_OF_WEEK and 2 is MONDAY, so the set moves to the Monday of
            // the current week as the default locale defines the week. If that Monday lies after
            // today, as when the week starts on Sunday and today is Sunday, field 3, WEEK_OF_YEAR,
            // steps back one week.
            EditText editText = this.startDateInput;
            Calendar calendar = Calendar.getInstance();
            calendar.set(7, 2);
            this.weekStartText = this.dateFormat.format(calendar.getTime());
            if (Long.parseLong(this.weekStartText) > Long.parseLong(this.dateFormat.format(this.today))) {
                calendar.add(3, -1);
                this.weekStartText = this.dateFormat.format(calendar.getTime());
            }
            editText.setText(this.weekStartText);
            this.todayText = this.dateFormat.format(this.today);
            this.endDateInput.setText(this.todayText);
        } else if (v.getId() == ViewIds.btn_month) {
            EditText editText = this.startDateInput;
            Calendar calendar = Calendar.getInstance();
            // Field 5 is DAY_OF_MONTH; adding 1 minus the current day moves to the first, so on
            // day 17 it adds -16. The end date is the creation day.
            calendar.add(5, 1 - calendar.get(5));
            String startMonthText = this.dateFormat.format(calendar.getTime());
            editText.setText(startMonthText);
            this.todayText = this.dateFormat.format(this.today);
            this.endDateInput.setText(this.todayText);
        } else if (v.getId() == ViewIds.btn_reset) {
            // Reset only returns the back-button state to 0; no panel or mode changes here.
            this.navigationState = 0;
        }
    }

    /**
     * Builds the data access objects and tasks, finds the views, fills the spinners from local
     * repositories and AppConfig's user info, then starts the first stock load and the staff load.
     * Adapters are set before the selection listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_stock_report);
        this.stockDao = new SyncHelper(this);
        this.typeRepository = new BrandDao(this);
        this.categoryRepository = new ChannelLoader(this);
        this.regionRepository = new BrandLoader(this);
        this.startupTask = new DataSyncTask();
        this.searchTask = new StockQueryAction();
        this.submitTask = new StockReportAction();
        this.loadTask = new StockLoadAction();
        this.regionSpinner = (Spinner) findViewById(ViewIds.spinner_region);
        this.typeSpinner = (Spinner) findViewById(ViewIds.spinner_type);
        this.categorySpinner = (Spinner) findViewById(ViewIds.spinner_category);
        this.brandSpinner = (Spinner) findViewById(ViewIds.spinner_brand);
        this.productSpinner = (Spinner) findViewById(ViewIds.spinner_product);
        this.modelSpinner = (Spinner) findViewById(ViewIds.spinner_model);
        this.btnToday = (Button) findViewById(ViewIds.btn_today);
        this.btnWeekStart = (Button) findViewById(ViewIds.btn_week);
        this.btnMonthStart = (Button) findViewById(ViewIds.btn_month);
        this.submitIcon = (ImageView) findViewById(ViewIds.btn_submit);
        this.saveIcon = (ImageView) findViewById(ViewIds.btn_save);
        this.prevIcon = (ImageView) findViewById(ViewIds.btn_prev);
        this.nextIcon = (ImageView) findViewById(ViewIds.btn_next);
        this.queryIcon = (ImageView) findViewById(ViewIds.btn_query);
        this.clearIcon = (ImageView) findViewById(ViewIds.btn_clear);
        this.resetIcon = (ImageView) findViewById(ViewIds.btn_reset);
        this.typeLabel = (TextView) findViewById(ViewIds.label_type);
        this.brandLabel = (TextView) findViewById(ViewIds.label_brand);
        this.summaryView = (TextView) findViewById(ViewIds.label_summary);
        this.regionLabel = (TextView) findViewById(ViewIds.label_region);
        this.statusCountView = (TextView) findViewById(ViewIds.status_count);
        this.statusPageView = (TextView) findViewById(ViewIds.status_page);
        this.recordCountView = (TextView) findViewById(ViewIds.record_count);
        this.pageCountView = (TextView) findViewById(ViewIds.page_count);
        this.panelSearch = findViewById(ViewIds.panel_search);
        this.startDateInput = (EditText) findViewById(ViewIds.input_start_date);
        this.endDateInput = (EditText) findViewById(ViewIds.input_end_date);
        this.typeFilter = (Spinner) findViewById(ViewIds.filter_type);
        this.categoryFilter = (Spinner) findViewById(ViewIds.filter_category);
        this.brandFilter = (Spinner) findViewById(ViewIds.filter_brand);
        this.productFilter = (Spinner) findViewById(ViewIds.filter_product);
        this.quantityInput = (EditText) findViewById(ViewIds.input_quantity);
        this.panelInput = findViewById(ViewIds.panel_input);
        this.panelHidden = findViewById(ViewIds.panel_hidden);
        this.inputList = (ListView) findViewById(ViewIds.list_input);
        this.stockListView = (ListView) findViewById(ViewIds.list_stock);
        this.stockListView.setOnItemClickListener(this.stockItemClickListener);
        this.recordListView = (ListView) findViewById(ViewIds.list_record);
        this.recordListView.setOnItemClickListener(new StockReportRecordClickListener(this));
        this.panelResults = findViewById(ViewIds.panel_results);
        this.panelFooter = findViewById(ViewIds.panel_footer);
        this.backButton = (ImageView) findViewById(ViewIds.btn_back);
        // The sizes of these three lists fix the array sizes below.
        this.typeItems = this.typeRepository.listTypes();
        this.categoryItems = this.categoryRepository.getAllBrands();
        this.regionItems = this.regionRepository.getAllModels();
        this.products = AppConfig.getInstance().userInfo.results;
        this.typeNameList = new String[this.typeItems.size()];
        this.categoryNameList = new String[this.categoryItems.size()];
        // Arrays sized one larger keep slot 0 for the 全部 entry, so their positions run one ahead
        // of the item index: with 3 category items, categoryNames has 4 slots and item 0 sits at
        // position 1.
        this.categoryNames = new String[this.categoryItems.size() + 1];
        this.typeNames = new String[this.regionItems.size() + 1];
        this.brandNameList = new String[this.regionItems.size() + 1];
        this.productNameList = new String[this.products.length];
        this.productNames = new String[this.products.length + 1];
        // The type lists come from each KeyValue's description.
        if (this.typeItems.size() > 0) {
            for (int i = 0; i < this.typeItems.size(); i++) {
                this.typeNameList[i] = this.typeItems.get(i).getDescription();
            }
        }
        if (this.categoryItems.size() > 0) {
            this.categoryNames[0] = "全部";
            for (int i = 0; i < this.categoryItems.size(); i++) {
                this.categoryNameList[i] = ((ContactInfo) this.categoryItems.get(i)).getPhone();
                this.categoryNames[i + 1] = ((ContactInfo) this.categoryItems.get(i)).getPhone();
            }
        }
        // Both brandNameList and typeNames take the same CustomerInfo names; when regionItems is
        // empty both stay one-element arrays with nothing in slot 0.
        if (this.regionItems.size() > 0) {
            this.brandNameList[0] = "全部";
            this.typeNames[0] = "全部";
            for (int i = 0; i < this.regionItems.size(); i++) {
                this.brandNameList[i + 1] = this.regionItems.get(i).getPhone();
                this.typeNames[i + 1] = this.regionItems.get(i).getPhone();
            }
        }
        // Product names use each result's description; productNames gets the 全部 entry first.
        for (int i = 0; i < this.products.length; i++) {
            this.productNameList[i] = this.products[i].getDescription();
        }
        this.productNames[0] = "全部";
        for (int i = 0; i < this.products.length; i++) {
            this.productNames[i + 1] = this.products[i].getDescription();
        }
        // When offline no load starts and regionNames stays null, so the region spinner gets no
        // adapter.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog("正在加载数据,请稍等...");
            this.loadTask.setListener(this);
            // The first load is sent with iRetIdStr as retid and no page number set here.
            this.loadTask.retid = this.iRetIdStr;
            this.loadTask.loadStock();
            // regionNames and regionCodes are parallel: the description and the title of each user
            // info result.
            this.regionNames = new String[AppConfig.getInstance().userInfo.results.length];
            this.regionCodes = new String[AppConfig.getInstance().userInfo.results.length];
            for (int i = 0; i < AppConfig.getInstance().userInfo.results.length; i++) {
                this.regionNames[i] = AppConfig.getInstance().userInfo.results[i].getDescription();
                this.regionCodes[i] = AppConfig.getInstance().userInfo.results[i].getTitle();
            }
        }
        // Only regionNames can be null at this point; the other arrays were all allocated above.
        if (this.regionNames != null) {
            this.regionSpinner.setAdapter(createAdapterFromNames(this.regionNames));
        }
        if (this.typeNameList != null) {
            this.typeSpinner.setAdapter(createAdapterFromNames(this.typeNameList));
        }
        if (this.categoryNames != null) {
            this.categorySpinner.setAdapter(createAdapterFromNames(this.categoryNames));
        }
        if (this.typeNames != null) {
            this.brandSpinner.setAdapter(createAdapterFromNames(this.typeNames));
        }
        if (this.productNames != null) {
            this.productSpinner.setAdapter(createAdapterFromNames(this.productNames));
        }
        // The filter spinners take the lists without 全部, except brandFilter, whose brandNameList
        // has it in slot 0.
        if (this.typeNameList != null) {
            this.typeFilter.setAdapter(createAdapterFromNames(this.typeNameList));
        }
        if (this.categoryNameList != null) {
            this.categoryFilter.setAdapter(createAdapterFromNames(this.categoryNameList));
        }
        if (this.brandNameList != null) {
            this.brandFilter.setAdapter(createAdapterFromNames(this.brandNameList));
        }
        if (this.productNameList != null) {
            this.productFilter.setAdapter(createAdapterFromNames(this.productNameList));
        }
        this.startDateInput.setOnClickListener(this.dateClickListener);
        this.endDateInput.setOnClickListener(this.dateClickListener);
        this.btnToday.setOnClickListener(this);
        this.btnWeekStart.setOnClickListener(this);
        this.btnMonthStart.setOnClickListener(this);
        this.queryIcon.setOnClickListener(this);
        this.saveIcon.setOnClickListener(this);
        this.submitIcon.setOnClickListener(this);
        this.prevIcon.setOnClickListener(this);
        this.nextIcon.setOnClickListener(this);
        this.clearIcon.setOnClickListener(this);
        this.resetIcon.setOnClickListener(this);
        // Listeners are assigned by variable, and the variable names do not follow the spinners:
        // brandSpinner gets categorySelectListener and typeFilter gets brandSelectListener, for
        // example. Follow the assignments here, not the names.
        this.categorySpinner.setOnItemSelectedListener(this.categoryFilterListener);
        this.typeSpinner.setOnItemSelectedListener(this.typeSelectListener);
        this.brandSpinner.setOnItemSelectedListener(this.categorySelectListener);
        this.productSpinner.setOnItemSelectedListener(this.modelSelectListener);
        this.modelSpinner.setOnItemSelectedListener(this.modelFilterListener);
        this.typeFilter.setOnItemSelectedListener(this.brandSelectListener);
        this.categoryFilter.setOnItemSelectedListener(this.typeFilterListener);
        this.brandFilter.setOnItemSelectedListener(this.productFilterListener);
        this.productFilter.setOnItemSelectedListener(this.productSelectListener);
        this.regionSpinner.setOnItemSelectedListener(this.regionSelectListener);
        this.inputList.setOnItemClickListener(new StockReportInputSelectListener(this));
        // The starting toolbar matches mode 0 input: previous, next, submit and save show, while
        // reset, clear and query hide.
        this.prevIcon.setVisibility(View.VISIBLE);
        this.nextIcon.setVisibility(View.VISIBLE);
        this.submitIcon.setVisibility(View.VISIBLE);
        this.saveIcon.setVisibility(View.VISIBLE);
        this.resetIcon.setVisibility(View.GONE);
        this.clearIcon.setVisibility(View.GONE);
        this.queryIcon.setVisibility(View.GONE);
        TextView tabOne = (TextView) findViewById(ViewIds.tab_one);
        TextView tabTwo = (TextView) findViewById(ViewIds.tab_two);
        TextView tabThree = (TextView) findViewById(ViewIds.tab_three);
        this.iconFirst = (ImageView) findViewById(ViewIds.icon_first);
        this.iconSecond = (ImageView) findViewById(ViewIds.icon_second);
        this.iconThird = (ImageView) findViewById(ViewIds.icon_third);
        this.iconFourth = (ImageView) findViewById(ViewIds.icon_fourth);
        this.layoutFirst = (RelativeLayout) findViewById(ViewIds.layout_first);
        this.layoutSecond = (RelativeLayout) findViewById(ViewIds.layout_second);
        this.layoutThird = (RelativeLayout) findViewById(ViewIds.layout_third);
        // Each tab gets its own listener object bound to this activity.
        tabOne.setOnClickListener(new StockReportModeResetListener(this));
        tabTwo.setOnClickListener(new StockReportModeSwitchListener(this));
        tabThree.setOnClickListener(new ReportClickListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        // The staff load also reports through onResponse and onMessage.
        this.startupTask.setListener(this);
        this.startupTask.loadStaffs();
        // The first user info result becomes the default product, its description as name and its
        // title as id; with no results both are set to empty strings.
        if (this.productNameList.length > 0) {
            this.selectedProductName = this.productNameList[0];
            this.selectedProductId = this.products[0].getTitle();
            return;
        }
        this.selectedProductName = "";
        this.selectedProductId = "";
    }

    /**
     * Builds a yyyyMMdd string by zero-padding month and day; monthOfYear is zero-based, hence the
     * +1. With monthOfYear 2 and day 5 the third case adds "03" and "05"; with monthOfYear 10 and
     * day 7 the second case adds "11" and "07".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (monthOfYear + 1 < 10 && dayOfMonth >= 10) {
            this.selectedDate = String.valueOf(Integer.toString(year)) + "0" + Integer.toString(monthOfYear + 1) + Integer.toString(dayOfMonth);
        } else if (monthOfYear + 1 >= 10 && dayOfMonth < 10) {
            this.selectedDate = String.valueOf(Integer.toString(year)) + Integer.toString(monthOfYear + 1) + "0" + Integer.toString(dayOfMonth);
        } else if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
            this.selectedDate = String.valueOf(Integer.toString(year)) + "0" + Integer.toString(monthOfYear + 1) + "0" + Integer.toString(dayOfMonth);
        } else {
            this.selectedDate = String.valueOf(Integer.toString(year)) + Integer.toString(monthOfYear + 1) + Integer.toString(dayOfMonth);
        }
        // pickerTarget, set before the picker opened, picks the field; any value other than 1 or 2
        // leaves both fields unchanged.
        switch (this.pickerTarget) {
            case 1:
                this.startDateInput.setText(this.selectedDate);
                return;
            case 2:
                this.endDateInput.setText(this.selectedDate);
                return;
            default:
                return;
        }
    }
}
