/*
 * Runs a task query screen: onCreate binds the views, puts today's date as yyyyMMdd into the date
 * field and fills the type spinner from AppConfig's user items. onDateSet rewrites the date field
 * from the picker's choice. Results of QueryRequest come back through ResultListener: onResponse
 * turns priority 26 into handler code 5, and onMessage sends -100 with the error text and stores
 * it in the error database.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.QueryRequest;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryTaskActivity extends Activity implements DatePickerDialog.OnDateSetListener,
		View.OnClickListener, ResultListener {
	 ListView listView;

	 ImageView calendarIcon;
	 Button searchButton;
	 EditText dateInput;
	 TextView startView;
	 TextView endView;
	 TextView statusView;
	 TextView countView;

	 Spinner typeSpinner;
	 QueryRequest queryTask;

	 String[] typeNames;
	 SearchResult[] typeList;
	 Spinner areaSpinner;
	 ProgressDialog progressDialog;
	 SimpleDateFormat dateFormat;
	 Date now;
	 String filterText;
	 String startDate;
	 String todayString;
	 String selectedDate;

	/**
	 * The date format and now are fixed when the activity object is built, so todayString shows
	 * the date at construction.
	 */
	public QueryTaskActivity() {
		super();
		this.dateFormat = new SimpleDateFormat("yyyyMMdd");
		this.now = new Date();
		this.filterText = "";
		this.startDate = null;
	}

	@Override
	 public final void onMessage(String errorMsg) {
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putString("error", errorMsg);
		msg.what = -100;
		msg.setData(bd);
		this.handler.sendMessage(msg);
		ErrorDbHelper dbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
		ErrorLog dbErrorLog = new ErrorLog(dbHelper);
		dbErrorLog.openDatabase();
		System.currentTimeMillis();
		dbErrorLog.insertError("任务查询 ",
				AppUtils.getCurrentTime(), errorMsg,
				ResponseEvent.uid, "");
		dbErrorLog.closeDatabase();
	}

	@Override
	public void onResponse(ResponseEvent responseEvent) {
		Message msg = new Message();
		// Only priority 26 reaches the handler, as code 5; any other priority is dropped.
		switch (responseEvent.getPriority()) {
		case 26:
			msg.what = 5;
			this.handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}


	public void onClick(View view) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.queryTask);
		this.queryTask = new QueryRequest();
		this.calendarIcon = (ImageView) findViewById(ViewIds.backIcon);
		this.searchButton = (Button) findViewById(ViewIds.searchButton);
		this.dateInput = (EditText) findViewById(ViewIds.dateInput);
		this.startView = (TextView) findViewById(ViewIds.startText);
		this.endView = (TextView) findViewById(ViewIds.endText);
		this.statusView = (TextView) findViewById(ViewIds.statusText);
		this.countView = (TextView) findViewById(ViewIds.countText);
		this.listView = (ListView) findViewById(ViewIds.listView);
		this.typeSpinner = (Spinner) findViewById(ViewIds.typeSpinner);
		this.areaSpinner = (Spinner) findViewById(ViewIds.areaSpinner);
		this.todayString = this.dateFormat.format(this.now);
		this.dateInput.setText(this.todayString);
		this.typeList = AppConfig.getInstance().userInfo.items;
		// When there are no items the spinner gets no adapter and onCreate simply ends.
		if (this.typeList.length > 0) {
			this.typeNames = new String[this.typeList.length];
			for (int i = 0; i < this.typeList.length; i++) {
				this.typeNames[i] = this.typeList[i].getDescription();
			}
			Spinner spinner = this.typeSpinner;
			String[] stringArray = this.typeNames;
			List<String> data = new ArrayList<String>();
			for (String str : stringArray) {
				data.add(str);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, data);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			return;
		}
	}

	/**
	 * The picker's month is zero-based, so 1 is added, and the month and day are padded to two
	 * digits. For example, month 2 and day 5 give "03" and "05", so selectedDate is the year
	 * followed by "0305". The field then shows the year, "-", "03", since only the first six
	 * characters are used.
	 */
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		String monthInfo = String.valueOf(month + 1);
		String dayInfo = String.valueOf(day);
		if (monthInfo.length() <= 1) {
			monthInfo = "0" + monthInfo;
		}
		if (dayInfo.length() <= 1) {
			dayInfo = "0" + dayInfo;
		}
		this.selectedDate = new StringBuilder(String.valueOf(Integer
				.toString(year))).append(monthInfo).append(dayInfo).toString();
		this.dateInput.setText(new StringBuilder(String.valueOf(
				this.selectedDate.substring(0, 4))).append("-").append(
				this.selectedDate.substring(4, 6)).toString());
	}

	 /**
	  * QueryTaskHandler receives code 5 from onResponse and -100 from onMessage.
	  */
	 public Handler handler = new QueryTaskHandler(this);
}
