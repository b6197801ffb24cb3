/*
 * Shows the second-level sales-hall list for the class id passed as "firsttypeidkey". requestList
 * either fetches a page for that id or, offline, replays the cached reply through onResponse.
 * onResponse appends items, updates the pager footer and caches the reply in a preferences file
 * named per class id. Items open in SellClassRoomWebView, and a receiver registered in onCreate
 * and unregistered in onDestroy listens for the "actionsellclassroomreceiver" action that the web
 * view broadcasts after a successful collect.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.MessageAdapter;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellClassRoomSecondActivity extends BaseActivity implements OnClickListener, OnItemClickListener, RequestCallback
{
	private static String TAG = LogTag.tagFor(SellClassRoomSecondActivity.class);

	/**
	 * Taken from the intent; it stays 0 when there are no extras.
	 */
	private int classId;

	private Button backButton;

	private ImageView imageView;

	private ListView listView;

	private List items = null;

	MessageAdapter adapter;

	private ListPager pageHelper = null;

	/**
	 * Level-2 list for classId. Unlike the first-level screen, the offline fallback lives here, so
	 * both onRequestStart and loadPage get it.
	 */
	private void requestList(int feedType, boolean showProgress)
	{
		if (NetworkUtil.isNetworkAvailable(this))
		{
			pocketServices.fetchSaleHallList(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue), 2, classId, feedType, showProgress);
		} else
		{
			try
			{

				PrefsCache cache;
				// The file name includes the class id, e.g. class 7 uses
				// "sellclassroomsecond_preferences7", so each class keeps its own pages keyed "1",
				// "2" and so on.
				cache = new PrefsCache(this, "sellclassroomsecond_preferences" + classId);
				SharedPreferences prefs = cache.getPreferences();
				// 无网络时从缓存中取对应页的数据
				String jsonstr = prefs.getString(String.valueOf(feedType), "");

				// An uncached page gives "", which fails inside onResponse; the exception's own
				// message is then shown as a toast.
				onResponse(jsonstr, 4);
			} catch (Exception e)
			{
				showToast(e.getMessage());
			}
		}
	}

	@Override
	public final void onRequestStart()
	{
		// The pager is reset before page 1, so a restart begins paging again.
		pageHelper.reset();
		requestList(1, true);
	}

	@Override
	public final void onProgress(int code)
	{
		super.onProgress(code);
	}

	@Override
	public final void onResponse(String responseText, int id) throws UnsupportedEncodingException, JSONException
	{
		// The base class sees the reply first. The list and cache are updated only if that call
		// returns normally.
		super.onResponse(responseText, id);
		ResponseParser parser = new ResponseParser();
		List list = parser.parseNewsList(responseText);
		items.addAll(list);
		adapter.notifyDataSetChanged();
		JSONObject jsonObject = new JSONObject(responseText);
		pageHelper.updateFooter(listView, jsonObject.getInt("pagenumber"));

		PrefsCache cache = new PrefsCache(this, "sellclassroomsecond_preferences" + classId);
		SharedPreferences prefs = cache.getPreferences();
		// Stored under the pager's current page, the same key requestList reads back offline.
		prefs.edit().putString(String.valueOf(pageHelper.getCurrentPage()), responseText).commit();
	}

	@Override
	public final void loadPage(int page)
	{
		requestList(page, false);
	}

	/**
	 * 收藏成功后的广播接收者
	 */
	SellClassRoomReceiver refreshReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.sell_class_room_backbtn:
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_class_room_layout);

		// 广播接收者
		refreshReceiver = new SellClassRoomReceiver(SellClassRoomSecondActivity.this);
		// The same receiver object is unregistered in onDestroy, so this field must not be
		// replaced while the activity lives.
		IntentFilter attentionFilter = new IntentFilter("actionsellclassroomreceiver");
		registerReceiver(refreshReceiver, attentionFilter);

		pageHelper = new ListPager(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			classId = bundle.getInt("firsttypeidkey");
		}

		backButton = (Button) findViewById(R.id.sell_class_room_backbtn);
		backButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.sell_class_room_imageview);
		// The shared layout's header image is hidden, since this screen never loads one.
		imageView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.sell_class_room_listview);
		listView.setOnItemClickListener(this);
		items = new ArrayList();
		adapter = new MessageAdapter(this, items);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, SellClassRoomWebView.class);
		MessageBean messageBean = (MessageBean) items.get(position);
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.SellClassRoomSecondActivity");
		intent.putExtra("title", messageBean.getTitle());
		intent.putExtra("htmlurl", messageBean.getDetailUrl());
		intent.putExtra("id", messageBean.getId());
		intent.putExtra("collectstate", messageBean.getCollectState());
		// The action string makes the web view show its collect button, and "id" and
		// "collectstate" let it send a collect request and show the current state.
		// onActivityResult does nothing beyond the base call for this request code.
		startActivityForResult(intent, 106);

	}

	/**
	 * Returns the live backing list, not a copy; changes to it show only after the adapter is
	 * notified.
	 */
	public final List getItems()
	{
		return items;
	}

	@Override
	public void removeFootViews(View footView)
	{
		listView.removeFooterView(footView);

	}

}
