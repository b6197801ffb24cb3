package com.sl.pocketbook.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.SellClassRoomAdapter;
import com.sl.pocketbook.bean.FavoriteBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.callback.DataCallback;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.RequestCallback;
import com.torvenia.control.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows collected classroom items. It mirrors ProductLibraryFragment but passes 2 for the
 * collection and opens details in a web view. TAG is package-visible for
 * SellClassRoomSwipeListener.
 */
public class SellClassRoomFragment extends Fragment implements DataCallback, RequestCallback {
	
	/** A static TAG for debugging purposes */
	static final String TAG = LogTag.tagFor(SellClassRoomFragment.class);

	/**
	 * A integer to save the selected item's itemID for deleting special item when the ResponseText return
	 */
	private static int deletedItemId = 0;
	
	private SellClassRoomAdapter adapter = null;
	private ListPager pageLoader = null;
	private SharedPreferences prefs;
	
	Context context;
	List items = null; 
	SwipeListView listView;
	private PocketServices services;
	
	public SellClassRoomFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;
	}

	/**
	 * Requests a page of collected classroom items from the server
	 * @param pageId
	 * 		The page number of the page requested
	 * @param isUserRefresh
	 * 		Passed on to the request
	 */
	private void requestPage(int pageId, boolean isUserRefresh){
		// Passes 2 here where ProductLibraryFragment passes 1. Replies use the same codes, 13 and
		// 14.
		services.fetchCollection(context, this, pageId, 
				prefs.getString("usercodekey", AppDefaults.defaultValue), 2, isUserRefresh);
	}

	/**
	 * Logs a failed request
	 */
	@Override
	public void onResult(int resultCode) {
		Log.d(TAG, "receiveFailure:" + resultCode);
	}

	/**
	 * Handles a successful response: 13 adds a page of items, 14 removes the deleted item.
	 */
	@Override
	public void handleResponse(String responseText, int requestCode) throws JSONException {
		Log.d(TAG, "responseText:" + responseText);
		switch (requestCode) {
		case 13:
			List tList = new ResponseParser().parseFavorites(responseText);
			items.addAll(tList);
			adapter.notifyDataSetChanged();

			// setup the listview pagination footer
			JSONObject jsonObj = new JSONObject(responseText);
			pageLoader.updateFooter(listView, jsonObj.getInt("pagenumber"));
			break;
		case 14:
			// delete an list item
			for(int i = 0; i < this.items.size(); i++){
				// Only the first item whose id equals deletedItemId is removed. With no match
				// nothing changes, yet the toast still shows.
				if(((FavoriteBean)items.get(i)).getId().intValue() == deletedItemId){
					items.remove(i);
					break;
				}
			}			
			// Unlike ProductLibraryFragment, list choices are not cleared here.
			listView.closeAllOpenedItems();		
			adapter.notifyDataSetChanged();
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();			
			break;
		}	
	}

	/**
	 * resultCode is the item id. deletedItemId is static, so all instances share it and only the
	 * latest id is kept until reply 14.
	 */
	public void deleteItem(int resultCode) {
		Log.d(TAG, "resultCode:" + resultCode);
		deletedItemId = resultCode;
		// The third argument, 2, matches requestPage's collection value. The last 2 is the same in
		// both fragments.
		services.dealCollection(context, this, prefs.getString("usercodekey", AppDefaults.defaultValue), resultCode, Integer.valueOf(
				2), Integer.valueOf(2));
	}

	/**
	 * 页翻到，请求对应页
	 */
	@Override
	public void loadPage(int pageId) {
		requestPage(pageId, false);
	}

	/**
	 * Initializes the preferences and the pager
	 */
	public void onCreate(Bundle savedInstanceState) {
		// This must run before requestPage, which reads prefs.
		super.onCreate(savedInstanceState);
		prefs = context.getSharedPreferences("client_preferences",
				Context.MODE_PRIVATE);
		pageLoader = new ListPager(context, this);
	}

	/**
	 * Create and return the view hierarchy associated with the fragment 
	 * @return 
	 * 		View 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycollect_fragment_layout, null);        			
		// items is the list that both the adapter and SellClassRoomSwipeListener index into.
		items = new ArrayList();			
		listView = (SwipeListView) view.findViewById(R.id.answer_record_swipelistview);
		//设置列表的收起与点击回调
		listView.setSwipeItemCallback(new SellClassRoomSwipeListener(this));		        
        adapter = new SellClassRoomAdapter(context,this,items);
		listView.setAdapter(adapter);
		//加载第一页
		requestPage(1, true);
        return view;
	}
	
	public void removeFootViews(View view) {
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
