/*
 * Shows a paged list of company news with pull-to-refresh and an offline fallback. onRequestStart
 * asks for page 1 and loadPage for later pages; when the network is down, both read that page's
 * stored text from cachecompanynew_preferences. Every reply, live or cached, goes through
 * onResponse, which ends any refresh, appends parsed MessageBeans, lets the ListPager adjust its
 * footer and stores the raw text as that page's cache. Tapping a row opens its detail URL in
 * SellClassRoomWebView.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.NewsAdapter;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;
import com.torvenia.control.pullrefreshlist.OnRefreshListener;
import com.torvenia.control.pullrefreshlist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNewsActivity extends BaseActivity implements OnClickListener,OnItemClickListener,RequestCallback{
	static final String logTag = LogTag.tagFor(CompanyNewsActivity.class);

	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 列表中的条目
	 */
	private ListView listView;
	/**
	 * 列表中的条目适配器
	 */
	NewsAdapter adapter;
	
	/**
	 * Built with this activity as its RequestCallback, so it can call loadPage and
	 * removeFootViews.
	 */
	ListPager pager = null;
	
	/**
	 *刷新
	 */
	PullToRefreshListView refreshList;
	/**
	 * Raw list of MessageBean shared with the adapter; onItemClick casts its entries back by
	 * position.
	 */
	List items = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_news_layout);
		
		pager = new ListPager(this);
		backButton = (Button)findViewById(R.id.commpany_news_back_btn);
		backButton.setOnClickListener(this);
		
		// refreshListener, declared near the end, is a field initializer run during construction,
		// so it is already set when it is passed below.
		refreshList = (PullToRefreshListView) findViewById(R.id.company_news_layout_list);
		listView = refreshList.getListView();
		// 设置监听器
		refreshList.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(this);
		items = new ArrayList();
		adapter = new NewsAdapter(this, items);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * The fourth argument is 1 here where ConMachineActiviry passes 2; a missing usercodekey falls
	 * back to AppDefaults.defaultValue.
	 */
	private void requestPage(int page, boolean showLoading) {
		// 发送数据请求
		pocketServices.fetchTernList(this, this,
				prefs.getString("usercodekey", AppDefaults.defaultValue), 1, page,
				showLoading);
	}
	
	/** 下拉刷新时重新请求第一页 */
	static void reloadFirstPage(CompanyNewsActivity activity) {
		// Skips the loading dialog. onResponse appends without clearing items.
		activity.requestPage(1, false);
	}
	
	@Override
	public final void onRequestStart() {
		// 如果网络不可用，读取缓存
    	if (NetworkUtil.isNetworkAvailable(this)) {	    		
        	// Only this first request shows the loading dialog; later pages and refresh pass
        	// false.
        	requestPage(1, true);
        } else {
        	//读取缓存
        	try {

				// An uncached page yields "". new JSONObject("") in onResponse then throws,
				// which ends in the no-cache toast.
				String jsonData = new PrefsCache(this,
						"cachecompanynew_preferences")
						.getPreferences().getString(
								String.valueOf(1),
								"");

				// onResponse ignores the length argument.
				onResponse(jsonData, 0x0f);
			} catch (Exception e) {
				showToast(getResources().getString(R.string.webview_no_cache_data_hint));
			}
        }
	}

	@Override
	public final void onProgress(int response) {
		// Failures are only logged; items and the pager stay as they were.
		Log.d(logTag, "receiveFailure:" + response);
	}

	@Override
	public final void onResponse(String responseText, int length)
			throws JSONException {
		Log.d(logTag, "responseText:" + responseText);
		
		// Closed before parsing, so the refresh header is hidden even if the reply then fails to
		// parse.
		if (refreshList.isRefreshing()) {
			refreshList.onRefreshComplete();// 刷新之后，重新将刷新的headview布局隐藏
		}
		
		ResponseParser parser = new ResponseParser();
		List objSList = ResponseParser.parseMessages(responseText);
		items.addAll(objSList);
		adapter.notifyDataSetChanged();
		
		JSONObject jsonObject = new JSONObject(responseText);
		// Throws if pagenumber is missing, after the rows were already appended, so such a reply
		// is shown but not cached. The cache key is then read from the pager, so page 3 is stored
		// under "3", the key loadPage(3) reads offline.
		pager.updateFooter(listView, jsonObject.getInt("pagenumber"));
		
		//存一页缓存
		new PrefsCache(this,
				"cachecompanynew_preferences")
				.getPreferences()
				.edit()
				.putString(
						String.valueOf(pager.getCurrentPage()),
						responseText)
				.commit();
	}
	/**
	 * 加载下一页
	 */
	@Override
	public final void loadPage(int page) {
		//加载第page页
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestPage(page, false);
		} else {
			//读取缓存
			try {

				// A page that was never cached reads as an empty string and fails in onResponse
				// the same way as in onRequestStart, ending in the toast.
				String jsonData = new PrefsCache(this,
						"cachecompanynew_preferences")
						.getPreferences().getString(
								String.valueOf(page),
								"");
				onResponse(jsonData, 0x0f);
			} catch (Exception e) {
				showToast(getResources().getString(R.string.webview_no_cache_data_hint));
			}
		}
	}
	
	@Override
	public void removeFootViews(View footerView) {
		// Lets the pager drop its footer from the inner ListView.
		listView.removeFooterView(footerView);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commpany_news_back_btn:
			this.finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, SellClassRoomWebView.class);
		intent.putExtra("title", "公司新闻详情");
		// position indexes items directly, the same list the adapter shows.
		intent.putExtra("htmlurl",
				((MessageBean) items.get(position)).getDetailUrl());

		startActivity(intent);
	}
	
	/**
	 * 下拉刷新监听器
	 */
	private OnRefreshListener refreshListener = new CompanyNewsRefreshListener(this);
	
	/**
	 * 更新列表数据 Handler
	 */
	Handler handler = new CompanyNewsHandler(this);
}
