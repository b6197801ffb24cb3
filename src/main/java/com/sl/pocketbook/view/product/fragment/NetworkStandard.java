/*
 * Shows the product network types in a grid and opens the product list for a tapped type. When the
 * view is created, it builds an empty list and adapter. It then either asks the services object
 * for live data, passing itself as the callback, or replays the string cached in shared
 * preferences. Both paths end in handleResponse, which replaces the list contents, refreshes the
 * grid and stores the raw response for the next offline start. A tap packs the whole list and the
 * chosen item into an intent for ProductListActivity.
 */
package com.sl.pocketbook.view.product.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.ProductListActivity;
import com.sl.pocketbook.adapter.NetworkAdapter;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.bean.NetworkBean;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NetworkStandard extends Fragment implements AdapterView.OnItemClickListener,DataCallback {
	
	
	private static final String TAG=LogTag.tagFor(NetworkStandard.class);
	
	/**
	 * Used when the system re-creates the fragment; no services object is set, so onViewCreated
	 * falls back to the cached response.
	 */
	public NetworkStandard() {
		super();
	}

	/**
	 * The services object is taken through this constructor; onViewCreated uses it to fetch live
	 * data when it is set.
	 */
	public NetworkStandard(PocketServices pocketServices) {
		super();
		this.pocketServices = pocketServices;
	}


	/**
	 * Bound in onViewCreated; it is null before the view exists.
	 */
	private GridView gridView=null;
	
	private PocketServices pocketServices;
	
	
	/**
	 * Raw list shared with the adapter, so the grid shows changes made here once
	 * notifyDataSetChanged runs. It is created in onViewCreated, so handleResponse and onItemClick
	 * need that to have run first.
	 */
	private ArrayList networkList=null;
	
	private NetworkAdapter adapter=null;

	/**
	 * Left empty, so an error code reported through the callback does not change the grid.
	 */
	@Override
	public final void onResult(int errorCode) {
		
	}


	@Override
	public final void handleResponse(String responseData,int logkey) throws JSONException {
		//create response parser
		ResponseParser parser=new ResponseParser();
		//get list data
		List <NetworkBean> list=parser.parseNetworks(responseData);
		
		// Clearing first makes each response replace the grid contents instead of adding to them.
		networkList.clear();
		networkList.addAll(list);
		//refresh data
		adapter.notifyDataSetChanged();
		// cached for the offline path in onViewCreated, as the other library tabs do
		PrefsCache pCache=new PrefsCache(getActivity(), ResourceKeys.networkName);
		// The same key names both the preferences file and the entry. On the offline path this
		// writes back the string that was just read.
		pCache.getPreferences().edit().putString(ResourceKeys.networkName, responseData).commit();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.product_networkstandard_fragment_layout, null);
		return view;
	}


	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//join all network type names, comma separated
		StringBuffer stringTitle=new StringBuffer();
		// For two items with net types 2G and 3G this builds "2G,3G,". The substring below drops
		// the last character to give "2G,3G".
		for (int i = 0; i < networkList.size(); i++) {
			String name=((NetworkBean)networkList.get(i)).getNetType();
			stringTitle.append(name+",");
		}
		
		String stringTitles=stringTitle.toString();
		String alltitle=stringTitles.substring(0, stringTitles.length()-1);
		//get clicked item
		NetworkBean data=(NetworkBean)networkList.get(position);
		Intent intent=new Intent(getActivity(), ProductListActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("alltitle", alltitle);
		intent.putParcelableArrayListExtra("listdata",networkList);
		intent.putExtra("title", data.getNetType());
		// The id is held as text and parsed here; a non-numeric id throws NumberFormatException.
		intent.putExtra("listid", Integer.parseInt(data.getId()));
		getActivity().startActivity(intent);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView=(GridView)view.findViewById(R.id.product_library_network_gridview);
		gridView.setOnItemClickListener(this);
		//transparent item selector
		gridView.setSelector(new ColorDrawable(0));
		// A fresh list on each view creation drops any items from an earlier view.
		networkList=new ArrayList<NetworkBean>();
		//create NetworkAdapter
		adapter=new NetworkAdapter(getActivity(), networkList);
		//set adapter
		gridView.setAdapter(adapter);
		//test net
		boolean netInfo=NetworkUtil.isNetworkAvailable(getActivity());
		// Live data needs both a connection and a services object. The no-argument constructor
		// leaves pocketServices null, so a fragment built that way always takes the cache branch.
		if(netInfo && pocketServices!=null){
			//do fetch data
			pocketServices.fetchProductNetTypes(getActivity(), this);
		}else{
			try {
				//get prefs string
				PrefsCache pCache=new PrefsCache(getActivity(), ResourceKeys.networkName);
				SharedPreferences prefs=pCache.getPreferences();
				String responseData=prefs.getString(ResourceKeys.networkName, "");
				// Reuses the live-response path; handleResponse does not read the log key.
				handleResponse(responseData, 21);
				
			} catch (Exception e) {
			//show hint toast
				Resources res=getActivity().getResources();
				// Any exception while reading or parsing the cache ends here, with a short hint
				// toast.
				String errorMsg=res.getString(R.string.webview_no_cache_data_hint);
				Toast.makeText(getActivity(),errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
}
