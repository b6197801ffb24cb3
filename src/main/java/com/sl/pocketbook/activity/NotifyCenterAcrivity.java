/*
 * Shows a paged list of notification messages from the server and lets the user open one in a web
 * detail screen. onRequestStart loads page 1 with a progress dialog, and the loadPage(int)
 * callback loads later pages without one. Each response appends the parsed messages to the shared
 * items list that backs the adapter, and then updates the pager footer. Opening a message starts
 * the detail screen for a result, and a returned result code of 101 marks that row as read.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.NotifyCenterAdapter;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 通知中心activity
 */
public class NotifyCenterAcrivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RequestCallback {
	private static final String logTag = LogTag.tagFor(NotifyCenterAcrivity.class);
	
	private Button backButton;
	private Button homeButton = null;
	private ListView listView;
	/**
	 * Raw list shared with the adapter. Responses append to it in place, so the adapter must be
	 * notified after each change; a new list would not reach the ListView.
	 */
	private List items = null;
	private NotifyCenterAdapter adapter = null;

	/**
	 * Pagination helper bound to this activity. Its footer is refreshed with the server's page
	 * number after every response.
	 */
	private ListPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new ListPager(this);
        setContentView(R.layout.notify_center_layout);
        backButton = (Button) this.findViewById(R.id.notify_center_backbtn);
        homeButton = (Button) this.findViewById(R.id.notify_center_home);
        listView = (ListView)this.findViewById(R.id.notify_center_listview);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The adapter keeps this same list instance, so onResponse and onActivityResult change the
        // rows by mutating it.
        items = new ArrayList();
        adapter = new NotifyCenterAdapter(this, items);
        listView.setAdapter(adapter);

	}
	
	/**
	 * 
	 * 获取查看消息所需参数
	 * 
	 * @param pageNumber
	 *            页码
	 * @param isShowProgresDialog
	 *            是否显示进度框
	 */
	private void loadPage(int pageNumber, boolean isShowProgresDialog) {
		// Sends the stored user code, or AppDefaults.defaultValue when none is saved. The reply
		// comes back through onResponse on this activity.
		pocketServices.fetchTernList(this, this,
				prefs.getString("usercodekey", AppDefaults.defaultValue), 3,
				pageNumber, isShowProgresDialog);
	}
	
	

	@Override
	public final void onRequestStart() {
		Log.d(logTag, "serviceConnect...");
		// The first load always starts at page 1 and shows the progress dialog.
		loadPage(1, true);

	}

	@Override
	public final void onProgress(int percent) {
		Log.d(logTag, "receiveFailure:" + percent);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResponse(String responseText, int requestFlag) throws JSONException {
		Log.d(logTag, "responseText:" + responseText);
		ResponseParser responseParser=new ResponseParser();
		List list = responseParser.parseMessages(responseText);
		// Pages are appended, not replaced, so a second page-1 load adds its rows again after the
		// existing ones.
		items.addAll(list);
		adapter.notifyDataSetChanged();
		// The response is parsed again as a raw JSONObject only to read pagenumber. A missing key
		// throws JSONException out of this callback after the rows were already added.
		JSONObject jsonObject  = new JSONObject(responseText);
		pager.updateFooter(listView,jsonObject.getInt("pagenumber"));
	}

	@Override
	public final void loadPage(int currentPage) {
		Log.d(logTag, "OnSendRequest");
		// Paging requests skip the progress dialog, unlike the first load.
		this.loadPage(currentPage, false);
		
	}

	@Override
	public void removeFootViews(View convertView) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The position extra is the one put in onItemClick, so it indexes the same items list.
		if(resultCode==101){//表示已经查看消息
			int postion = data.getExtras().getInt("position");
			MessageBean messageBean =(MessageBean) items.get(postion);
			// Read status 1 marks the row as read. The bean is changed in place, so set stores the
			// same object back.
			messageBean.setReadStatus(1);
			items.set(postion, messageBean);
			adapter.notifyDataSetChanged();
			}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notify_center_backbtn:
			finish();
			break;
			
        case R.id.notify_center_home:
        	// Closes the activities above the main screen in the navigator's stack, then closes
        	// this one.
        	AppNavigator.getInstance().finishUntil("com.sl.pocketbook.activity.MainActivity");
			finish();
			break;
			

		default:
			break;
		}		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
        // Sends the same action that PersonalCenterActivity registers its MessageReceiver for,
        // each time any message is opened.
        Intent intent = new Intent("actionrefeshpersonalcenter");
		sendBroadcast(intent);
		
		MessageBean messageBean = (MessageBean)items.get(position);
		Intent detailitent = new Intent(NotifyCenterAcrivity.this, SellClassRoomWebView.class);
		detailitent.putExtra("activity.action", "com.sl.pocketbook.activity.NotifyCenterAcrivity");
		detailitent.putExtra("title", "通知详情");
		detailitent.putExtra("position", position);
		detailitent.putExtra("htmlurl", messageBean.getDetailUrl());
		// onActivityResult does not check request code 1; only the result code decides the
		// read-state update.
		startActivityForResult(detailitent,1);
	}

}
