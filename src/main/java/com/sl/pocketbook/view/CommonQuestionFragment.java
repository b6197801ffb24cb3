/*
 * Fragment that shows a paged list of common questions. It fetches them through PocketServices
 * with list type 1 and caches each page's raw JSON in the "frequentlyaaskedquestions_preferences"
 * store. onCreate must run before onCreateView, because the first page request reads the user code
 * from prefs and the pager must already exist. ListPager asks for later pages through
 * loadPage(int). Every response, whether live or replayed from the cache, passes through
 * handleResponse, which appends rows, updates the pager footer and rewrites the cache. Tapping a
 * row opens that question's detail URL in SellClassRoomWebView.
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

public class CommonQuestionFragment extends Fragment implements AdapterView.OnItemClickListener, DataCallback, RequestCallback {

	private static final String TAG = LogTag.tagFor(CommonQuestionFragment.class);
	
	/**
	 * Raw list of QuestionBean objects shared by reference with the adapter. It is only ever
	 * appended to, so the adapter shows new rows once notifyDataSetChanged is called.
	 */
	private List questions; 
	private QuestionAdapter adapter = null;
	private ListPager pageLoader = null;
	private ListView listView;
	private Context context;
	private SharedPreferences prefs;
	private PocketServices services;
	
	
	public CommonQuestionFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;
	}	
	
	//有网络时请求数据，否则加载缓存
	private void loadPage(int pageId, boolean isUserRefresh) {
		// Online, the result arrives later through handleResponse. Offline, the cached text for
		// pageId is replayed synchronously with request code 18.
		if (NetworkUtil.isNetworkAvailable(context)) {		
			services.fetchQaList(context, this, 1, 
					prefs.getString("usercodekey", AppDefaults.defaultValue), pageId, isUserRefresh);
		} else {
			// 无网络时则加载缓存数据
			try {
				//如果不存在缓存，解析空结果会抛异常进入到catch执行分支
				String responseText = (new PrefsCache(context, "frequentlyaaskedquestions_preferences"))
										  .getPreferences().getString(String.valueOf(pageId), "");
				// The catch covers any exception from handleResponse, including malformed cached
				// JSON, not only a missing entry. In each case the no-cache hint toast is shown.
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
		// Pages accumulate in load order. For example, loading page 1 and then page 2 gives page
		// 1's rows followed by page 2's.
		questions.addAll(tList);
		adapter.notifyDataSetChanged();

		// setup the listview pagination footer
		JSONObject jsonObj = new JSONObject(responseText);
		// "pagenumber" is passed to the pager for its footer; if the key is missing, a
		// JSONException goes to the caller. The cache write that follows uses the pager's current
		// page as its key, read after updateFooter.
		pageLoader.updateFooter(listView, jsonObj.getInt("pagenumber"));
		// 缓存返回结果
		(new PrefsCache(context, "frequentlyaaskedquestions_preferences"))
		        .getPreferences().edit().putString(String.valueOf(pageLoader.getCurrentPage()), responseText).commit();
	}
	
	@Override
	public void loadPage(int pageId) {
		// Loads driven by the pager pass false; only the first load in onCreateView passes true.
		loadPage(pageId, false);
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
		// A new list is created for each view, so a recreated view starts empty and reloads page
		// 1.
		questions = new ArrayList();
        adapter = new QuestionAdapter(context,questions,2); 
		listView.setAdapter(adapter);		
		//加载第一页
		loadPage(1, true);
        return v;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 获取问题，显示详情
		QuestionBean bean = (QuestionBean) questions.get(position);
		// 转跳到webview新页面
		Intent intent = new Intent(context, SellClassRoomWebView.class);
		intent.putExtra("title", "常见问题详情");
		intent.putExtra("htmlurl", bean.getDetailUrl());
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.CommonQuestionFragment");
		// The row position indexes questions directly, so the adapter rows and the list must stay
		// in the same order.
		startActivity(intent);
	}

	@Override
	public void removeFootViews(View view) {
		// The pager calls this to detach its footer view from this list.
		listView.removeFooterView(view);
		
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
	
	
}
