/*
 * Shows a paged product list for one set of filters and keeps an offline copy of each page in a
 * file named by the brand id. The constructor stores the filters and creates the list and pager.
 * onAttach empties the list, resets the pager and marks a first load, which onCreateView starts
 * after binding the list view and adapter. loadPage asks the services object for a page when
 * online and otherwise replays the cached page through handleResponse. handleResponse appends the
 * parsed products, gives the total page count to the pager and saves the raw response; a tap opens
 * the product page.
 */
package com.sl.pocketbook.view.product.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.ProductShowActivity;
import com.sl.pocketbook.adapter.ProductListAdapter;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;
import com.torvenia.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoductBrandDetailsFragment extends Fragment implements AdapterView.OnItemClickListener,DataCallback,RequestCallback {
	
	private static final String TAG=LogTag.tagFor(PoductBrandDetailsFragment.class);
	
	private Context context=null;
	
	public PoductBrandDetailsFragment(Context context,PocketServices pocketServices,int comId,int bandId,int screenSizeId,int networkId) {
		super();
		this.context=context;
		this.pocketServices = pocketServices;
		this.comId=comId;
		this.bandId=bandId;
		this.screenSizeId=screenSizeId;
		this.networkId=networkId;
		dataList=new ArrayList<ProductBean>();
		// This fragment is the pager's RequestCallback, so the pager's page requests arrive at
		// loadPage(int).
		pManager=new ListPager(context, this);
	}


	private ListView listView=null;
	
	private PocketServices pocketServices=null;
	/**类别号*/
	private int comId=0;
	
	/**品牌号*/
	private int bandId=0;
	
	private int screenSizeId=0;
	
	private int networkId=0;
	
	private ListPager pManager;
	
	private List dataList=null;
	
	private ProductListAdapter adapter=null;
	
	/**
	 * Set in onAttach and consumed in onCreateView after listView and adapter are assigned,
	 * because handleResponse uses both.
	 */
	private boolean pendingFirstLoad=false;
	
	@Override
	public final  void onResult(int errorCode) {
		
	}
	
	
	/**
	 * The adapter must already exist, so call this only after onCreateView. Keys missing from
	 * params read as 0 through Bundle.getInt.
	 */
	public final void refresh(Bundle params) {
		dataList.clear();
		adapter.notifyDataSetChanged();
        comId= params.getInt("comidl");
        bandId=params.getInt("bandidl");
        screenSizeId=params.getInt("screenSizeId");
        
        networkId=params.getInt("networkId");
		// Resetting before the load makes the page counter start over with the new filters.
		pManager.reset();
		loadPage(1, true);
	}


	@Override
	public final void handleResponse(String responseData,int logkey) throws JSONException {
		//create response parser
		ResponseParser parser=new ResponseParser();
		//get list data
		List <ProductBean> list =parser.parseProducts(responseData);
		
		// Each page adds to the list; only refresh and onAttach empty it.
		dataList.addAll(list);
		adapter.notifyDataSetChanged();
		//解析json中的pagenumber
		JSONObject object=new JSONObject(responseData);
		final int totalPage=object.getInt("pagenumber");
		pManager.updateFooter(listView, totalPage);
		 //缓存当前页
		PrefsCache pCache=new PrefsCache(context, ResourceKeys.brandLeafName+bandId);
		SharedPreferences prefs=pCache.getPreferences();
		Editor editor=prefs.edit();
		editor.putString(String.valueOf(pManager.getCurrentPage()),responseData);
		editor.commit();
	}
	
	
	@Override
	public final void loadPage(int nextPage) {
		// Loads driven by the pager pass no progress dialog.
		loadPage(nextPage, false);
	}
	
	private void loadPage(int pageNumber, boolean showProgDialog) {
		boolean isNetWorkState=NetworkUtil.isNetworkAvailable(context);
		
				if(isNetWorkState){
					//load data
					//create server requests
					pocketServices.fetchProductList(context, this,comId, bandId, screenSizeId+"", networkId+"",pageNumber, showProgDialog);						
				}else{
					try {
						//读取缓存页
						PrefsCache pCache=new PrefsCache(context, ResourceKeys.brandLeafName+bandId);
						SharedPreferences prefs=pCache.getPreferences();
						String cacheList =prefs.getString(String.valueOf(pageNumber),"");
						// Offline, page N is read from key "N" and handled like a live response;
						// any exception from this is caught and dropped.
						this.handleResponse(cacheList,7);
					} catch (Exception e) {
					}
				
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Clearing here makes a reattached fragment restart from page 1 instead of keeping old
		// items.
		dataList.clear();
		//load first page once the view exists
		pManager.reset();
		pendingFirstLoad=true;
	}


	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.productchild_fragment_layout, null);
		listView=(ListView)view.findViewById(R.id.product_fragment_listview);
		adapter=new ProductListAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		if(pendingFirstLoad){
			pendingFirstLoad=false;
			// This runs before the view is returned; listView and adapter are already assigned
			// above, so handleResponse can use them.
			loadPage(1, true);
		}
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent=new Intent(context, ProductShowActivity.class);
		
		// The position maps straight into dataList, which backs the adapter.
		ProductBean bean=(ProductBean) dataList.get(position);
		
		intent.putExtra("listid", bean.getProId());
		intent.putExtra("title", bean.getName());
		
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.ProductListActivity");
		
		startActivity(intent);
	}


	@Override
	public void removeFootViews(View footerView) {

		
	}


	
}
