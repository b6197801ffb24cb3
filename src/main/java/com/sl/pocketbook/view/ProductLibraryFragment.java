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
import com.sl.pocketbook.adapter.ProductLibraryAdapter;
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
 * Shows collected products with swipe-to-delete. context, items and listView are package-visible
 * because ProductLibrarySwipeListener reads them. There is no offline cache: pages always come
 * from the server.
 */
public class ProductLibraryFragment extends Fragment implements DataCallback, RequestCallback {
	
	/** A static TAG for debugging purposes */
	private static final String TAG = LogTag.tagFor(ProductLibraryFragment.class);
	
	/**
	 * A integer to save the selected item's itemID for deleting special item when the ResponseText return
	 */
	private static int deletedItemId = 0;

	private ProductLibraryAdapter adapter;
	private ListPager pageLoader = null;
	private SharedPreferences prefs;
	
	Context context;
	List items = null; 
	SwipeListView listView;

	private Bundle savedState = null;
	private PocketServices services;
	
	public ProductLibraryFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;
	}

	/**
	 * Requests a page of collected products from the server
	 * @param pageId
	 * 		The page number of the page requested
	 * @param isUserRefresh
	 * 		Passed on to the request
	 */
	private void requestPage(int pageId, boolean isUserRefresh) {
		// The fifth argument is 1 here, where SellClassRoomFragment passes 2.
		services.fetchCollection(context, this, pageId, 
				prefs.getString("usercodekey", AppDefaults.defaultValue), 1, isUserRefresh);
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
		// work with pagers
		case 13:
			List tList = new ResponseParser().parseFavorites(responseText);
			items.addAll(tList);
			adapter.notifyDataSetChanged();

			// setup the listview pagination footer
			JSONObject jsonObj = new JSONObject(responseText);
			pageLoader.updateFooter(listView, jsonObj.getInt("pagenumber"));
			break;
		case 14:
			// delete a list item
			Log.d(TAG, "notifyAdapter-delItemID:" + deletedItemId);
			// Only the first item whose id equals deletedItemId is removed. With no match the list
			// is unchanged, but the success toast still shows.
			for(int i = 0; i < this.items.size(); i++){
				if(((FavoriteBean)items.get(i)).getId().intValue() == deletedItemId){
					items.remove(i);
					break;
				}
			}
			// Open swipe rows are closed before the adapter refreshes, and choices are cleared
			// after.
			listView.closeAllOpenedItems();		
			adapter.notifyDataSetChanged();
			//清除所有选中状态
	        listView.clearChoices();
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			break;
		}
	}


	/**
	 * resultCode is used as the item id: it is stored in deletedItemId and matched against
	 * FavoriteBean.getId() when reply 14 arrives. The field is static, so every instance shares it
	 * and only the latest id is kept.
	 */
	public void deleteItem(int resultCode) {
		Log.d(TAG, "resultCode:" + resultCode);
		deletedItemId = resultCode;
		// Passes 1 where SellClassRoomFragment passes 2. The last argument is 2 in both.
		services.dealCollection(context, this, prefs.getString("usercodekey", AppDefaults.defaultValue), resultCode, Integer.valueOf(
				1), Integer.valueOf(2));		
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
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
		// items must be the same list the adapter and the swipe listener read. It is rebuilt with
		// each view.
		items = new ArrayList();			
		listView = (SwipeListView) view.findViewById(R.id.answer_record_swipelistview);
		//设置列表的收起与点击回调
		listView.setSwipeItemCallback(new ProductLibrarySwipeListener(this));
        adapter = new ProductLibraryAdapter(context,this,items); 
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
