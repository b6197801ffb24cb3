/*
 * Drives a message query screen. onCreate wires the views and, when the network is up, immediately
 * runs QueryMessageAction with the current keyword and date texts. Results come back through
 * onResponse, which forwards only priority 27 to reportHandler as what 0. onMessage sends what
 * -100 with the error text and also records the error in a local error database. Paging reads
 * AppConfig.getInstance().messageList, using getTotalCount as the current page number and
 * getLastSyncTime as the last page, and reruns the same action with a neighbouring page number.
 * Dates picked in the DatePickerDialog go into the start or end text depending on pickState.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.InfoReportAdapter;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.database.ReportStore;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.DataSyncTask;
import com.torvenia.android.unicom.utils.action.QueryMessageAction;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;
import com.torvenia.res.LayoutIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 信息中心
 */
public class InfoReportActivity extends Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener,ResultListener
{
	/**
	 * Static, so every onCreate replaces the one store shared by all instances of this activity.
	 */
	public static ReportStore 		appDatabase;		// 应用程序本地数据库业务处理类
	
	DataSyncTask 					reportModel;
	
	public TextView 				startDateText; 		// 起始时间文本
	public TextView 				endDateText; 		// 结束时间文本
	public EditText 				keywordEdit; 		// 关键字
	
	public TextView 				pageInfoText; 		// 分页信息文本
	public TextView 				totalText; 			// 合计
	
	LinearLayout 					queryLayout; 		// 查询布局
	LinearLayout 					resultLayout; 		// 查询结果布局
	TextView 						labelTextC;
	TextView 						labelTextB;
	ImageView 						prevButton;
	ImageView 						nextButton;
	ImageView 						backButton;

	/**
	 * Set to 1 at the end of onCreate. A back press on 2 restores the query layout and sets 1; a
	 * back press on 1 finishes the activity.
	 */
	int 							pageIndex = 0; 		//1 or 2
	/**
	 * Any other value makes onDateSet keep the picked date only in selectedDate.
	 */
	int 							pickState = 0; 		// 日期选择器拾取状态,1对应startDateText，2对应endDateText

	
	SimpleDateFormat 				dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	Button 							searchButton; 		// 查询按钮
	
	
	
	
	TextView 						titleText;
	
	ProgressDialog 					progressDialog; 	// 查询业务执行时的提示对话框
	ListView 						resultList; 		// 结果列表控件对象
	QueryMessageAction 				reportTask; 		// 查询业务

	SalesItem[] 					reportFields;
	SearchResult[] 					reportItems; 		// 数据列表
	String[] 						itemTitles;
	int 							itemIndex;

	Date 							createdDate = new Date();
	String 							emptyText = ""; 	// 空文本
	
	DatePickerDialog 				datePickerDialog; 	//日期选择器
	Date 							pickedDate; 		//选取出来的日期
	Calendar 						calendar; 			//日历
	String 							selectedDate; 		//选取的日期，yyyyMMdd格式
	
	public InfoReportState 			dateSetHandler = new InfoReportState(this);
	/**
	 * 查询结果适配器
	 */
	InfoReportAdapter 				resultAdapter;
	/*
	 * 查询结果处理Handler
	 */
	public Handler 					reportHandler = new InfoReportHandler(this);

	/*
	 * 查询结果项目单击监听器
	 */
	AdapterView.OnItemClickListener 	itemClickListener = new InfoReportItemClickListener(this);
	
	
	/**
	 * Always opens on today's date from a CHINA-locale calendar, regardless of what the start or
	 * end text already holds. The choice comes back through onDateSet because this activity is
	 * passed as the listener.
	 */
	public final void showDatePicker() {

		calendar = Calendar.getInstance(Locale.CHINA);
		pickedDate = new Date();
		calendar.setTime(pickedDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(InfoReportActivity.this, this,
				year, month, day);
		datePickerDialog.show();
	}

	@Override
	public final void onResponse(ResponseEvent event) {
		Message msg = new Message();
		// Only priority 27 reaches the handler, as what 0; other priorities produce no message.
		switch (event.getPriority()) {
		case 27: {
			msg.what = 0;
			reportHandler.sendMessage(msg);
			break;
		}
		}
	}

	@Override
	public final void onMessage(String message) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("error", message);
		// 100 * (-1) gives -100, which marks an error; the text travels in the data Bundle under
		// "error".
		msg.what = 100 * (-1);
		msg.setData(bundle);
		// The dialog can be absent, because the previous-page request and the skipped initial load
		// never call showLoading.
		if (progressDialog != null)
			progressDialog.dismiss();
		reportHandler.sendMessage(msg);
		// Each error opens the error database, inserts a row with this screen's label, the current
		// time, the message and ResponseEvent.uid, and then closes it again.
		ErrorDbHelper errorDbHelper = new ErrorDbHelper(this,
				"db_unicom_hs_error.db");
		ErrorLog errorLog = new ErrorLog(errorDbHelper);
		errorLog.openDatabase();
		System.currentTimeMillis();
		errorLog.insertError("信息中心 ，查询", AppUtils.getCurrentTime(), message,
				ResponseEvent.uid, "");
		errorLog.closeDatabase();
	}

	/**
	 * Blanks every TextView directly inside each row that resultList currently holds as a child;
	 * rows are cast to LinearLayout, so the row layout must be one. Only these existing views
	 * change, not the adapter's data.
	 */
	public final void clearResultFields()
	{
		ListView listView = resultList;
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++)
		{
			LinearLayout layout = (LinearLayout) (listView.getChildAt(i));
			int itemCount = layout.getChildCount();
			for (int j = 0; j < itemCount; j++) 
			{
				View v=layout.getChildAt(j);
				if (v instanceof TextView)
				{
					String s = ((TextView) v).getText().toString().trim();
					if (!"".equals(s) || s != null)
						((TextView) v).setText("");
				}
			}
		}
	}

	/**
	 * Replaces any earlier dialog reference with a new indeterminate, cancelable dialog whose
	 * cancel button runs InfoReportDialogDismissListener.
	 */
	public final void showLoading(String text) {
		progressDialog = null;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消",
				new InfoReportDialogDismissListener(this));
		progressDialog.show();
	}

	public void onClick(View v)
	{
		if (v.getId() == ViewIds.backButton)
		{
			AppUtils.playAnimation(this, backButton, AnimIds.buttonClick); 
			if (pageIndex == 2)
			{
				queryLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				pageIndex = 1;
			}
			else if (pageIndex == 1)
			{
				finish();
			}
			// The toolbar is made visible on every back press, including the one that finishes the
			// activity.
			LinearLayout layout = (LinearLayout) findViewById(ViewIds.toolbarLayout);
			layout.setVisibility(View.VISIBLE);
		} 
		else if (v.getId() == ViewIds.prevPageButton) 
		{
			// 向前翻页
			if (!AppUtils.isNetworkAvailable(this))
			{
				Toast.makeText(this, "您好,请先检查您的网络是否通畅,请稍后重试!", Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, prevButton, AnimIds.buttonClick); 

			// The value from getTotalCount is treated as the current page. At 1 or below there is
			// no previous page, so only a leftover dialog is dismissed; at 3, page 2 is requested.
			long thpage = AppConfig.getInstance().messageList.getTotalCount();
			Log.i("app", "thPage = " + thpage);
			if (thpage <= 0|| thpage == 1)
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
					progressDialog=null;
				}
			} 
			else 
			{
				// No loading dialog is shown before this request, unlike the next-page and query
				// paths.
				reportTask.title = keywordEdit.getText().toString().trim();
				reportTask.beginDate = startDateText.getText().toString();
				reportTask.endDate = endDateText.getText().toString();
				reportTask.pageNumber = String.valueOf(thpage - 1);
				reportTask.setListener(this);
				reportTask.execute();
			}
		} 
		else if (v.getId() == ViewIds.nextPageButton) 
		{
			// 向后翻页
			if (!AppUtils.isNetworkAvailable(this)) 
			{
				Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, nextButton, AnimIds.buttonClick); 
			showLoading("正在查询,请稍后...");
			// Compares the current page from getTotalCount with the last page from
			// getLastSyncTime. For example, 2 of 5 requests page 3, while 5 of 5 just dismisses
			// the dialog that showLoading opened above.
			long thpage = AppConfig.getInstance().messageList.getTotalCount();
			long totalPage = AppConfig.getInstance().messageList
					.getLastSyncTime();
			Log.i("app", "thPage = " + thpage);
			if (thpage < totalPage) {
				reportTask.title = keywordEdit.getText().toString();
				reportTask.beginDate = startDateText.getText().toString();
				reportTask.endDate = endDateText.getText().toString();
				reportTask.pageNumber = String.valueOf(thpage + 1);
				reportTask.setListener(this);
				reportTask.execute();
			} 
			else 
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
					progressDialog=null;
				}
			}
		} 
		else if (v.getId() == ViewIds.queryButton) 
		{

			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			AppUtils.playAnimation(this, searchButton, AnimIds.buttonClick); 
			showLoading("正在查询,请稍后...");
			// The query reuses the same reportTask, filling in the keyword and both date texts
			// before execute.
			reportTask.title = keywordEdit.getText().toString();
			reportTask.beginDate = startDateText.getText().toString();
			reportTask.endDate = endDateText.getText().toString();
			reportTask.setListener(this);
			reportTask.execute();
		} 
		else if (v.getId() == ViewIds.datePickerButton) 
		{
			showDatePicker();
		}
	}

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.infoReport);
		appDatabase = new ReportStore(this);
		
		resultList = (ListView) findViewById(ViewIds.resultList);
		
		// One action instance serves the initial load, searches and paging.
		reportTask = new QueryMessageAction();
		
		backButton = (ImageView) findViewById(ViewIds.backButton); 
		prevButton = (ImageView) findViewById(ViewIds.prevPageButton);
		nextButton = (ImageView) findViewById(ViewIds.nextPageButton);
		startDateText = (TextView) findViewById(ViewIds.startDateText);
		endDateText = (TextView) findViewById(ViewIds.endDateText);
		keywordEdit = (EditText) findViewById(ViewIds.keywordEdit);
		queryLayout = (LinearLayout) findViewById(ViewIds.queryLayout); 
		resultLayout = (LinearLayout) findViewById(ViewIds.resultLayout); 
		labelTextC = (TextView) findViewById(ViewIds.labelTextC);
		labelTextB = (TextView) findViewById(ViewIds.labelTextB);
		titleText = (TextView) findViewById(ViewIds.reportTitleText);
		searchButton = (Button) findViewById(ViewIds.searchButton);
		pageInfoText = (TextView) findViewById(ViewIds.pageInfoText);
		totalText = (TextView) findViewById(ViewIds.totalText);
		backButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The date texts and the search button get their own listener objects rather than this
		// activity's onClick.
		startDateText.setOnClickListener(new InfoReportTabOneListener(this));
		endDateText.setOnClickListener(new InfoReportTabTwoListener(this));
		searchButton.setOnClickListener(new InfoReportSearchListener(this));
		if (!AppUtils.isNetworkAvailable(this))
		{
			Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_LONG).show();
		} 
		else 
		{
			// The first load runs with whatever the keyword and date fields hold from the layout.
			showLoading("正在加载数据,请稍等...");			
			reportTask.title = keywordEdit.getText().toString();
			reportTask.beginDate = startDateText.getText().toString();
			reportTask.endDate = endDateText.getText().toString();
			reportTask.setListener(this);
			reportTask.execute();
		}
		// pageIndex becomes 1 even when the initial query was skipped because no network was
		// available.
		pageIndex = 1;
		
	}

	/**
	 * 原型：abstract void onDateSet(DatePicker view, int year, int monthOfYear,
	 *                               int dayOfMonth) 功能：当用户设置了新的日期后要调用的回调函数。 参数：view - 已使用新选择日期更新过的
	 * DatePicker 的视图 。 year - 已选择的年。 monthOfYear - 已选择的月份。 dayOfMonth - 已选择的日期。
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1. Single digits get a leading "0" by string
		// concatenation, so month index 0 and day 5 become "01" and "05" in the yyyyMMdd text.
		String month = String.valueOf(monthOfYear + 1);
		String day = String.valueOf(dayOfMonth);
		if (month.length() <= 1)
			month = 0 + month;
		if (day.length() <= 1)
			day = 0 + day;
		selectedDate = Integer.toString(year) + month + day;
		
		// When pickState is neither 1 nor 2, the date stays in selectedDate and is shown nowhere.
		switch (pickState) 
		{
		case 1: 
			startDateText.setText(selectedDate);
			break;
		case 2: 
			endDateText.setText(selectedDate);
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}
}
