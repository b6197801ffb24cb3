/*
 * Runs a keyword search over one of three categories and shows the results as a paged list. The
 * category comes from the launching intent and can be changed from a drop-down popup on the title.
 * The search button and onRequestStart both lead to search(), which clears the list, resets the
 * pager, asks for page 1 and records the keyword in a capped history saved through HistoryStore.
 * Replies land in onResponse, which appends items and hands the page count to the pager, and later
 * pages come through loadPage. The search button is disabled while a request is pending and is
 * turned back on for empty input, in onProgress and in onResponse.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.SearchAdapter;
import com.sl.pocketbook.bean.ListItemBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.prefs.HistoryStore;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索首页
 */
public class SearchHomeActivity extends BaseActivity implements OnClickListener, OnScrollListener, OnItemClickListener, RequestCallback
{
	private static final String TAG = LogTag.tagFor(SearchHomeActivity.class);
	
	private TextView titleTextView;

	private ImageButton searchButton;

	private EditText searchEditText;

	private PopupWindow popupWindow;

	private ListView listView;

	//搜索界面的搜索类别
	private static int searchType = 0;

	/**
	 * Backing list shared with the adapter. Items are appended in place and the adapter is
	 * notified, so this list object is only assigned once, in onCreate.
	 */
	private List resultList = null;

	private SearchAdapter adapter = null;
	/**
	 * 搜索历史本地缓存
	 */
	private HashSet searchHistory;

	private String keywords = null;

	/**
	 * Paging helper built with this activity. It receives the list's scroll events and is reset
	 * before each new search.
	 */
	private ListPager pageHelper = null;

	/**
	 * Sends one page request for the current category. The keyword is read from the edit box at
	 * call time, so a later loadPage uses whatever text is in the box then, not necessarily the
	 * text that started the search.
	 */
	private void requestList(int feedType, String userCode, boolean showProgress)
	{
		pocketServices.searchList(this, this, userCode, searchType, feedType, searchEditText.getText().toString(), showProgress);
	}

	/**
	 * Runs only on non-empty input. The old results are cleared and the pager reset before page 1
	 * is requested, so a new search never mixes with the previous one's items. The keyword is then
	 * recorded in the history set, and the whole set is stored.
	 */
	final void search()
	{
		if (searchEditText != null && !searchEditText.getText().toString().equals(""))
		{
			resultList.clear();
			adapter.notifyDataSetChanged();
			pageHelper.reset();
			requestList(1, prefs.getString("usercodekey", AppDefaults.defaultValue), true);
			String keyword = searchEditText.getText().toString();
			boolean isAddSuccess = false;// 是否已经成功添加
			if (searchHistory != null && searchHistory.size() < 10)// 搜索历史小于10，加入搜索历史
			{
				isAddSuccess = searchHistory.add(keyword);
			} else if (searchHistory != null && searchHistory.size() >= 10)// 已满10条，加入后移除迭代出的第一个
			{
				// When the history is full, the new keyword is added first and then whichever
				// entry the iterator returns first is removed, so the size stays at 10.
				// The set keeps insertion order, so that entry is the oldest one.
				isAddSuccess = searchHistory.add(keyword);
				// Example: with 10 entries and a new keyword, add makes 11 and the removal below
				// brings it back to 10. If the keyword was already stored, add returns false and
				// nothing is removed.
				if (isAddSuccess && searchHistory.size() > 0)
				{
					Iterator<String> it = searchHistory.iterator();
					if (it.hasNext())
					{
						String del = it.next();
						searchHistory.remove(del);// 移除第一个的值
					}
				}
			}
			// Reached when the keyword was already in the set. Removing and re-adding it leaves
			// the size unchanged.
			if (isAddSuccess == false)
			{
				if (searchHistory.remove(keyword))// 已存在时删除旧值再重新加入
				{
					searchHistory.add(keyword);
				}
			}
			// Written on every non-empty search as a JSON array string in the set's iteration
			// order, e.g. a set holding a and b becomes ["a","b"].
			HistoryStore.setSearchKeyword(this, new JSONArray(searchHistory).toString());
		} else
		{
			showToast("请输入检索条件");
			// nothing was sent, so no reply will turn the button back on
			searchButton.setClickable(true);
		}
	}

	@Override
	public final void onRequestStart()
	{
		// the keyword handed in by SearchHistoryActivity is searched once the service is bound
		search();
	}

	@Override
	public final void onProgress(int code)
	{
		// a failed request gets no reply either
		searchButton.setClickable(true);
	}

	/**
	 * Items are appended rather than replacing the list, because search() has already cleared it
	 * for page 1 and later pages add to it.
	 */
	@Override
	public final void onResponse(String responseText, int id) throws JSONException
	{

		// Re-enabled here after being disabled in onClick; an empty input or a failed request
		// turns it back on too.
		searchButton.setClickable(true);
		ResponseParser parser = new ResponseParser();
		List list = parser.parseListItems(responseText);
		resultList.addAll(list);
		adapter.notifyDataSetChanged();
		JSONObject obj = new JSONObject(responseText);
		int pageNumber = obj.getInt("pagenumber");
		// The reply's "pagenumber" field goes to the pager for its footer. A reply without it
		// throws here after the items have already been shown.
		pageHelper.updateFooter(listView, pageNumber);
	}

	@Override
	public final void loadPage(int page)
	{
		// Later pages are requested without a progress indicator, using the same stored user code
		// as the first page.
		requestList(page, prefs.getString("usercodekey", AppDefaults.defaultValue), false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// A new popup is built on every tap of the title, and its three buttons route back
			// into this same onClick.
			case R.id.search_home_title_textview:// 出现下拉窗口
				getSystemService(WINDOW_SERVICE);
				/* 以下为弹出窗口的layout */
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupWindowView = layoutInflater.inflate(R.layout.search_home_popupwindow, null, false);
				Button productButton = (Button) popupWindowView.findViewById(R.id.search_home_popupwindow_procuct);
				productButton.setText("产品");
				Button sellClassRoomButton = (Button) popupWindowView.findViewById(R.id.search_home_popupwindow_sell_classroom);
				sellClassRoomButton.setText("大讲堂");
				Button youAskMeAnwerButton = (Button) popupWindowView.findViewById(R.id.search_home_popupwindow_youaskmyanwer);
				youAskMeAnwerButton.setText("你问我答");

				productButton.setOnClickListener(this);
				sellClassRoomButton.setOnClickListener(this);
				youAskMeAnwerButton.setOnClickListener(this);

				// Width 140dp and wrapped height; the final true makes the popup focusable.
				popupWindow = new PopupWindow(popupWindowView, AppUtils.dpToPx(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				/* 设置窗体外部可触摸 */
				popupWindow.setOutsideTouchable(true);
				/* 需要先设置这个才可以点击其他地方使PopupWindow dissmiss */
				BitmapDrawable bitmapDrawable = new BitmapDrawable();
				popupWindow.setBackgroundDrawable(bitmapDrawable);
				// Shown below the title, shifted 20dp left and 10 pixels down.
				popupWindow.showAsDropDown(titleTextView,AppUtils.dpToPx(this, -20),10);
				break;
			case R.id.search_home_title_searchbutton:
				// Disabled before searching so repeated taps cannot send overlapping requests,
				// until search() or a reply callback turns it back on.
				searchButton.setClickable(false);
				search();
				break;
			case R.id.search_home_popupwindow_procuct:
				// Products can be chosen by anyone. The other two categories check isLoggedIn
				// first and leave the current category unchanged when it fails.
				searchType = 1;
				titleTextView.setText("产品");
				popupWindow.dismiss();
				break;
			case R.id.search_home_popupwindow_sell_classroom:
				if (isLoggedIn())
				{
					searchType = 2;
					titleTextView.setText("大讲堂");
					popupWindow.dismiss();
				} else
				{
					showToast("你还未登录没有权限搜索");
				}
				break;
			case R.id.search_home_popupwindow_youaskmyanwer:
				if (isLoggedIn())
				{
					searchType = 3;
					titleTextView.setText("你问我答");
					popupWindow.dismiss();
				} else
				{
					showToast("你还未登录没有权限搜索");
				}
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_home);
		pageHelper = new ListPager(this);
		searchHistory = AppUtils.getStoredSet(this);
		titleTextView = (TextView) findViewById(R.id.search_home_title_textview);
		searchEditText = (EditText) findViewById(R.id.search_home_title_edittext);
		searchButton = (ImageButton) findViewById(R.id.search_home_title_searchbutton);
		listView = (ListView) findViewById(R.id.search_home_listview);
		listView.setOnScrollListener(this);
		titleTextView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Created before the adapter so both share this one list.
		resultList = new ArrayList();

		adapter = new SearchAdapter(this, resultList);
		listView.setAdapter(adapter);

		searchEditText.setOnKeyListener(new SearchHomeEnterListener(this));
		// searchType is static, so the value read here replaces the category for every instance. A
		// missing extra gives 0, which matches none of the cases below and leaves the layout's
		// title text.
		searchType = getIntent().getExtras().getInt("request_type");
		keywords = getIntent().getExtras().getString("keywords");
		searchEditText.setText(keywords);

		switch (searchType)
		{
			case 1:
				titleTextView.setText("产品");
				break;
			case 2:
				titleTextView.setText("大讲堂");
				break;
			case 3:
				titleTextView.setText("你问我答");
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item's list type picks the target: 1 opens the product page, 2 opens the web view as
		// a sales-hall detail, and any other value opens it as a Q&A detail. The action extra is
		// what the web view uses to pick its title.
		ListItemBean listItemBean = (ListItemBean) resultList.get(position);
		if (listItemBean.getListType() == 1) // 产品 跳转到ProductShowActivity
		{
			Intent intent = new Intent(this, ProductShowActivity.class);
			intent.putExtra("activity.action", "com.sl.pocketbook.activity.SearchHomeActivity");
			intent.putExtra("listid", listItemBean.getId());
			intent.putExtra("htmlurl", listItemBean.getDetailUrl());
			startActivity(intent);
		} else if (listItemBean.getListType() == 2)// 大讲堂 跳转到SellClassRoomWebView
		{
			Intent intent = new Intent(this, SellClassRoomWebView.class);
			intent.putExtra("activity.action", "com.sl.pocketbook.activity.SearchHomeActivity");
			intent.putExtra("listid", listItemBean.getId());
			intent.putExtra("htmlurl", listItemBean.getDetailUrl());
			startActivity(intent);
		} else
		// 你问我答
		// 跳转到SellClassRoomWebView
		{
			Intent intent = new Intent(this, SellClassRoomWebView.class);
			intent.putExtra("activity.action", "youaskme");
			intent.putExtra("listid", listItemBean.getId());
			intent.putExtra("htmlurl", listItemBean.getDetailUrl());
			startActivity(intent);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Scroll positions are passed straight to the pager, which was built with this activity.
		pageHelper.handleScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		pageHelper.handleScrollState(scrollState);

	}

	@Override
	public void removeFootViews(View footView)
	{
		listView.removeFooterView(footView);

	}

}
