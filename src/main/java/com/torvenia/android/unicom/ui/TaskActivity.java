/*
 * Takes over the parent screen's views under its own names in onCreate and fills the site arrays
 * from typeList. It then starts the station load and points the spinners and buttons at its own
 * listeners. Replies pass through onResponse as messages to the TaskHandler created in the
 * constructor. The search click opens a progress dialog and sends the query with the chosen month,
 * site and sales name.
 */
package com.torvenia.android.unicom.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenia.android.unicom.adapter.SalesListAdapter;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.DataSyncTask;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 任务达成: picks a site and one of its stations, then queries the month's tasks (queryTask.html,
 * flag 26) and lists each model's target, done count and rate with the totals. Built on the
 * QueryTaskActivity screen (layout, month field, spinners, list and error path); TaskHandler shows
 * the results: what 5 refreshes the stations (flag 15), what 6 the tasks (flag 26).
 */
public class TaskActivity extends QueryTaskActivity {
	int siteIndex;
	String siteCode;
	String[] siteCodes;
	String[] siteNames;
	String salesId;
	// station ids (siteLabels) and names (siteIds), split from the site's "Start|id,name|…" lookup
	String[] siteIds;
	String[] siteLabels;
	String salesName;
	Spinner salesSpinner;
	SalesItem[] taskRecords;
	TextView timeView;
	TextView totalView;
	TextView remarkView;
	ListView resultList;
	SalesListAdapter resultAdapter;

	public TaskActivity() {
		// Assigned in the constructor, so it is in place before any onCreate code or reply can use
		// it.
		handler = new TaskHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are aliases: each pair of names points to the same parent view.
		salesSpinner = areaSpinner;
		resultList = listView;
		timeView = startView;
		totalView = endView;
		remarkView = statusView;
		// super.onCreate must have filled typeList, since its length sizes these arrays.
		siteCodes = new String[typeList.length];
		siteNames = new String[typeList.length];
		for (int i = 0; i < typeList.length; i++) {
			siteCodes[i] = typeList[i].getTitle();
			// the station lookup is keyed by the site's id
			siteNames[i] = typeList[i].getTitle();
		}
		// setOnItemSelectedListener replaces any listener the parent set on these spinners.
		typeSpinner.setOnItemSelectedListener(new TaskTypeSelectListener(this));
		salesSpinner.setOnItemSelectedListener(new TaskSelectListener(this));
		// The parent's calendar icon, date field and search button now report to this class's
		// onClick.
		calendarIcon.setOnClickListener(this);
		dateInput.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// Without network the station load is skipped silently, and no toast is shown.
		if (AppUtils.isNetworkAvailable(this)) {
			DataSyncTask stations = new DataSyncTask();
			stations.setListener(this);
			stations.loadStaffs();
		}
	}

	/**
	 * Copies the values into an ArrayList so the adapter's list can grow or be cleared later. An
	 * empty array gives an empty spinner.
	 */
	ArrayAdapter<String> createAdapter(String[] values) {
		List<String> data = new ArrayList<String>();
		for (String value : values) {
			data.add(value);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	void clearResults() {
		resultList.setAdapter(null);
		timeView.setText("");
		totalView.setText("");
		remarkView.setText("");
	}

	@Override
	public void onResponse(ResponseEvent responseEvent) {
		// One message is built per reply, but for other priorities it is built and never sent.
		Message msg = new Message();
		switch (responseEvent.getPriority()) {
		case 15:
			msg.what = 5;
			handler.sendMessage(msg);
			break;
		case 26:
			msg.what = 6;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The calendar icon acts as back here: it plays the press animation and closes the screen.
		if (view == calendarIcon) {
			AppUtils.playAnimation(this, calendarIcon, AnimIds.iconClick);
			finish();
		} else if (view == dateInput) {
			Calendar calendar = Calendar.getInstance();
			// Calendar's month is zero-based, which DatePickerDialog also expects. The picked date
			// comes back to this activity as its OnDateSetListener.
			new DatePickerDialog(this, this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (view.getId() == ViewIds.searchButton) {
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "当前无可用网络！", Toast.LENGTH_LONG).show();
				return;
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在查询,请稍后...");
			progressDialog.setIndeterminate(true);
			// Unlike the site form's dialog, the back key can cancel this one.
			progressDialog.setCancelable(true);
			progressDialog.setButton("取消", new TaskDialogDismissListener(this));
			progressDialog.show();
			// With no date picked, the query uses todayString.
			queryTask.taskDate = selectedDate != null ? selectedDate : todayString;
			// The query always asks for the first page.
			queryTask.pageNo = "1";
			queryTask.retid = siteCode;
			queryTask.queryUid = salesName;
			queryTask.setListener(this);
			queryTask.loadTasks();
		}
	}
}
