/*
 * Shows a paged list of products filtered by category, brand, screen size and network. It appends
 * each loaded page and opens the product page on tap. The filters, the empty list and the pager
 * come in through the constructor. onAttach resets the list and pager and marks a pending first
 * load, which onViewCreated runs once the list view and adapter exist. Each page comes either from
 * the services request, which calls back into handleResponse, or offline from a preferences file
 * named by the network id and keyed by page number. handleResponse adds the items, updates the
 * pager footer and stores the raw page.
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

public class NetworkStandardDetailsFragment extends Fragment implements AdapterView.OnItemClickListener,DataCallback,RequestCallback {
	
	private static final String TAG=LogTag.tagFor(PoductScreenSizeDetailsFragment.class);
	
	private Context context=null;
	
	/**
	 * The list and pager are created here, so onAttach can reset them before any view exists.
	 */
	public NetworkStandardDetailsFragment(Context context,PocketServices pocketServices,int comId,int bandId,int screenSizeId,int networkId) {
		super();
		this.context=context;
		this.pocketServices = pocketServices;
		this.comId=comId;
		this.bandId=bandId;
		this.screenSizeId=screenSizeId;
		this.networkId=networkId;
		dataList=new ArrayList<ProductBean>();
		// The pager gets this fragment as its RequestCallback, so paging requests go through
		// loadPage(int) below.
		pManager=new ListPager(context, this);
	}


	private ListView listView=null;
	
	private PocketServices pocketServices=null;
	
	private int comId=0;
	
	private int bandId=0;
	
	private int screenSizeId=0;
	
	private int networkId=0;
	
	private ListPager pManager;
	
	private List dataList=null;
	
	private ProductListAdapter adapter=null;
	
	/**
	 * Set by onAttach and cleared when onViewCreated starts the first load, so that load waits
	 * until listView and adapter exist.
	 */
	private boolean pendingFirstLoad=false;
	
	@Override
	public final  void onResult(int errorCode) {
		
	}
	
	
	/**
	 * Call this only after onViewCreated, because adapter is set there. A key missing from params
	 * reads as 0 through Bundle.getInt, so that filter becomes 0.
	 */
	public final void refresh(Bundle params) {
		dataList.clear();
		adapter.notifyDataSetChanged();
        comId= params.getInt("comidl");
        bandId=params.getInt("bandidl");
        screenSizeId=params.getInt("screenSizeId");
        
        networkId=params.getInt("networkId");
		// Uses page 1 with a progress dialog, the same as the first load.
		pManager.reset();
		loadPage(1, true);
	}


	@Override
	public final void handleResponse(String responseData,int logkey) throws JSONException {
		//create response parser
		ResponseParser parser=new ResponseParser();
		//get list data
		List <ProductBean> list =parser.parseProducts(responseData);
		
		// Pages are appended, not replaced; only refresh and onAttach empty the list.
		dataList.addAll(list);
		adapter.notifyDataSetChanged();
		//解析json中的pagenumber
		JSONObject object=new JSONObject(responseData);
		// If the response has no pagenumber, getInt throws JSONException after the items have
		// already been added.
		final int totalPage=object.getInt("pagenumber");
		pManager.updateFooter(listView, totalPage);
		 //缓存当前页
		PrefsCache pCache=new PrefsCache(context, ResourceKeys.networkLeafName+networkId);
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
						PrefsCache pCache=new PrefsCache(context, ResourceKeys.networkLeafName+networkId);
						SharedPreferences prefs=pCache.getPreferences();
						String cacheList =prefs.getString(String.valueOf(pageNumber),"");
						// Cached pages go through the same handleResponse as live ones, so they
						// are appended and saved again under the pager's current page.
						this.handleResponse(cacheList,7);
					} catch (Exception e) {
						// A failed cache read or parse is only printed as a stack trace.
						e.printStackTrace();
					}
				
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Emptying the list on each attach makes a reattached fragment start again from page 1.
		dataList.clear();
		//load first page once the view exists
		pManager.reset();
		pendingFirstLoad=true;
	}


	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.productchild_fragment_layout, null);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent=new Intent(context, ProductShowActivity.class);
		
		// The position maps straight into dataList, which backs the adapter.
		ProductBean bean=(ProductBean) dataList.get(position);
		
		intent.putExtra("listid", bean.getProId());
		intent.putExtra("title", bean.getName());
		
		// Passes the list activity's class name as text under the activity.action extra.
		intent.putExtra("activity.action", "com.sl.pocketbook.activity.ProductListActivity");
		
		startActivity(intent);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView=(ListView)view.findViewById(R.id.product_fragment_listview);
		 listView.setOnItemClickListener(this);
		adapter=new ProductListAdapter(context, dataList);
		listView.setAdapter(adapter);
		if(pendingFirstLoad){
			pendingFirstLoad=false;
			loadPage(1, true);
		}
	}

	@Override
	public void removeFootViews(View footerView) {

		
	}


	
}
