/*
 * Fragment that shows the user's own questions. It follows the same flow as the common-question
 * list, but uses list type 2, adapter mode 1 and the "myquestion_preferences" page cache. onCreate
 * must run first so prefs and the pager exist before onCreateView requests page 1. Pager callbacks
 * go through loadPage(int) to loadPageWithCache, which falls back to cached JSON when offline.
 * refreshOnResult gives an external trigger: result code 104 empties the list and fetches page 1
 * again. Row taps open the question's detail URL in SellClassRoomWebView.
 */
package com.sl.pocketbook.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.SellClassRoomWebView;
import com.sl.pocketbook.adapter.QuestionAdapter;
import com.sl.pocketbook.bean.QuestionBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.callback.DataCallback;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionFragment extends Fragment implements AdapterView.OnItemClickListener, DataCallback, RequestCallback {
    
    private static final String TAG = LogTag.tagFor(MyQuestionFragment.class);
    
	/**
	 * Shared by reference with the adapter; it stays null until onCreateView runs, so
	 * handleResponse and refreshOnResult need the view to exist.
	 */
	private List questions = null; 
	private QuestionAdapter adapter = null;
	private ListPager pageLoader = null;
	private ListView listView;
	private Context context;
	private SharedPreferences prefs;
	private PocketServices services;
	
	public MyQuestionFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;
	}	
	// 请求网络数据
	private void requestPage(int pageId, boolean isUserRefresh) {
		// Always makes a network request, with no connectivity check or cache fallback. The
		// refresh path uses it directly for that reason.
		services.fetchQaList(context, this, 2, 
				prefs.getString("usercodekey", AppDefaults.defaultValue), pageId, isUserRefresh);		
	}
	//有网络时请求数据，否则加载缓存
	private void loadPageWithCache(int pageId, boolean isUserRefresh) {
		// Offline, the page cached under pageId is replayed with request code 18, the same way as
		// a live response.
		if (NetworkUtil.isNetworkAvailable(context)) {		
			requestPage(pageId, isUserRefresh);
		} else {
			// 无网络时则加载缓存数据
			try {
				//如果不存在缓存，解析空结果会抛异常进入到catch执行分支
				String responseText = (new PrefsCache(context, "myquestion_preferences"))
										  .getPreferences().getString(String.valueOf(pageId), "");
				// Any exception here, such as parsing an empty or damaged cache entry, ends in the
				// no-cache toast instead of a crash.
				handleResponse(responseText, 18);
			} catch (Exception e) {
				String hintInfo = context.getResources().getString(R.string.webview_no_cache_data_hint);
				Toast.makeText(context, hintInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResult(int resultCode) {
		
	}

	@Override
	public void handleResponse(String responseText, int requestCode) throws JSONException {
		Log.d(TAG, "responseText:" + responseText);
		
		//先解析返回json字符串信息
		List tList = new ResponseParser().parseQuestions(responseText);
		// Rows are appended, so each page adds to those already shown.
		questions.addAll(tList);
		adapter.notifyDataSetChanged();

		// setup the listview pagination footer
		JSONObject jsonObj = new JSONObject(responseText);
		// Reads the total page count for the footer. The cache entry written next uses the pager's
		// current page, not the requested pageId, as its key.
		pageLoader.updateFooter(listView, jsonObj.getInt("pagenumber"));
		// 缓存返回结果
		(new PrefsCache(context, "myquestion_preferences"))
		        .getPreferences().edit().putString(String.valueOf(pageLoader.getCurrentPage()), responseText).commit();
	}
	//页面刷新
	public void refreshOnResult(int resultCode) {
		// Only code 104 acts; every other code is ignored.
		switch (resultCode) {
		case 104:
			// The steps run in order: empty the list, redraw it, reset the pager so its page state
			// starts over, then request page 1 with isUserRefresh true. Skipping the reset would
			// leave the pager's old page state in place.
			questions.clear();
			adapter.notifyDataSetChanged();
			pageLoader.reset();
			requestPage(1, true);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void loadPage(int pageId) {
		// Pager-triggered loads use the cache-aware path with isUserRefresh false.
		loadPageWithCache(pageId, false);
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		prefs = context.getSharedPreferences("client_preferences",Context.MODE_PRIVATE);
		pageLoader = new ListPager(context, this);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {       
    	
    	View v = inflater.inflate(R.layout.you_ask_my_answer_fragment_layout, null);
    	listView = (ListView) v.findViewById(R.id.you_ask_my_answer_listview);
        // set the listener for handling list items that are checked/clicked
        listView.setOnItemClickListener(this);
		questions = new ArrayList();
        // The same layout as the common-question fragment, with adapter mode 1 instead of 2.
        adapter = new QuestionAdapter(context,questions,1); 
		listView.setAdapter(adapter);		
		
		//加载第一页
		loadPageWithCache(1, true);
        return v;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 获取问题，显示详情
		QuestionBean bean = (QuestionBean) questions.get(position);
		// 转跳到webview新页面
		Intent intent = new Intent(context, SellClassRoomWebView.class);
		intent.putExtra("title", "我的问题详情");
		intent.putExtra("htmlurl", bean.getDetailUrl());
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.MyQuestionFragment");
		// The row position indexes questions directly, so list order must match the adapter's
		// rows.
		startActivity(intent);
	}
	
	@Override
	public void onStart() {
		Log.d(TAG, "MyQuestionFragment--onStart");
		super.onStart();
	}
	
	public void onResume(){
		super.onResume();
		//统计百度用户
		StatService.onResume(this);

	}
	
	public void onPause(){
		super.onPause();
		//统计百度用户
		StatService.onPause(this);
	}

	@Override
	public void removeFootViews(View view) {
		listView.removeFooterView(view);
		
	}


}
