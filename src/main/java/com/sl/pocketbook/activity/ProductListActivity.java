/*
 * Shows a product list screen with four filter tabs (type, brand, screen size, network), each with
 * its own details fragment in one container. Clicking a tab marks it selected, moves the underline
 * marker, shows that tab's fragment, and opens a dropdown of filter labels under the tab. The
 * labels come from one of three sources: the comma-separated list in the launch intent when the
 * screen was opened for that tab, names already loaded, or a request through the bound
 * PocketServices. That request calls back handleResponse, which parses the names, shows the
 * dropdown and caches the raw response so offline clicks can replay it. The service is bound in
 * onCreate and unbound in onDestroy, and the fragments take their filter ids from the fields set
 * from the intent.
 */
package com.sl.pocketbook.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.ProductPopupAdapter;
import com.sl.pocketbook.bean.NetworkBean;
import com.sl.pocketbook.bean.ProductBrandBean;
import com.sl.pocketbook.bean.ProductType;
import com.sl.pocketbook.bean.SizeBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.view.product.fragment.NetworkStandardDetailsFragment;
import com.sl.pocketbook.view.product.fragment.PoductBrandDetailsFragment;
import com.sl.pocketbook.view.product.fragment.PoductCustomDetailsFragment;
import com.sl.pocketbook.view.product.fragment.PoductScreenSizeDetailsFragment;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.callback.DataCallback;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class ProductListActivity extends FragmentActivity implements View.OnClickListener,DataCallback {

	private static final String TAG = LogTag.tagFor(ProductListActivity.class);
	/**
	 * Tab selection flags; selectTab leaves exactly one of the four tab flags true, and
	 * onScreenSizeSelected reads popularitySelected.
	 */
	boolean  customSelected=true,brandSelected=false,popularitySelected=false,networkSelected=false;
	 /**
	  * Screen size range id kept as text and parsed with Integer.parseInt whenever a fragment is
	  * built or refreshed; onScreenSizeSelected maps labels to "1" to "4" and any other label to
	  * "0".
	  */
	 String screenSize = "0";
	 private TextView customTypeText,brandTypeText,popularityTypeText,networkTypeText;
	 private RelativeLayout customLayout,brandLayout,popularityLayout,networkLayout;
	 ImageView customLine,brandLine,popularityLine,networkLine;
	 private Button backButton,searchButton,homeButton;
	 PocketServices services;
	 FragmentManager fragmentManager;
	 FragmentTransaction fragmentTransaction;
	 /**
	  * Labels split from the intent's "alltitle" extra; stays null when that extra is absent or
	  * empty, and showPopup then shows nothing.
	  */
	 List allTypes;
	 int brandId,networkId=0;
	 /**
	  * 0 when the intent has no extras; 1 to 4 follow the tab order type, brand, screen size,
	  * network, which is also the case order in addFragment.
	  */
	 int listType=0;
	 int companyId;
	 ArrayList customListData,brandListData;
	 List brandBeans,typeBeans,networkBeans;
	 PoductCustomDetailsFragment customFragment=null;
	 PoductBrandDetailsFragment brandFragment=null;
	 PoductScreenSizeDetailsFragment screenSizeFragment=null;
	 NetworkStandardDetailsFragment networkFragment=null;
	private LayoutInflater inflater;
	public SharedPreferences prefs = null;
	private List itemList=new ArrayList();
	/**
	 * Intentionally empty; results arrive through handleResponse instead.
	 */
	@Override
	public final void onResult(final int responseCode) {
	}
	/**
	 * Any JSONException from parsing propagates to the caller; the offline branches in onClick
	 * catch it.
	 */
	@Override
	public final void handleResponse(String responseText, int requestType)
			throws JSONException {
		Logger.debug(TAG,"responseText::"+responseText);
		handleResponse2(responseText, requestType);
	}
	/**
	 * Screen size labels from a type 20 response, in parse order, so a dropdown position indexes
	 * straight into this list in onScreenSizeSelected.
	 */
	ArrayList popularityTitles=new ArrayList();
	/**
	 * Shows a dropdown list under the tab layout; does nothing for a null list. Item clicks are
	 * handled by ProductListFilterItemClickListener, which receives the popup so it can close it.
	 */
	private void showPopup(RelativeLayout layout,TextView textView,List customBeans1) {
		// A non-null but empty list still opens an empty dropdown.
		if(customBeans1!=null){
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 窗口管理器
		LinearLayout localView = (LinearLayout) inflater.inflate(
				R.layout.product_list_popwindow, null);// 获得布局文件
		ListView listView = (ListView) localView.findViewById(R.id.product_list_popwindow_listview);
		ProductPopupAdapter productAdapter = new ProductPopupAdapter(
				this, customBeans1);
		listView.setAdapter(productAdapter);
		// 生成一个窗口

		final PopupWindow popupWindow = new PopupWindow(localView,
				AppUtils.dpToPx(this,180), LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// On older platform versions a popup only dismisses on an outside touch when it has a
		// background, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the tab layout and shifted 20dp to the left.
		popupWindow.showAsDropDown(layout, AppUtils.dpToPx(this,-20), 0);
		listView.setOnItemClickListener(new ProductListFilterItemClickListener(
				ProductListActivity.this,textView,customBeans1,popupWindow));
		}
	}
	private List popularityBeans1;
	/**
	 * These name lists only grow; once a list is non-empty the next click on its tab reuses it and
	 * makes no request.
	 */
	private ArrayList brandNames=new ArrayList(),typeNames=new ArrayList(),networkNames=new ArrayList();
	/**
	 * Dispatches on the request type: 6 is brands, 5 is product types, 20 is screen sizes and 21
	 * is network types. Each branch parses the JSON into beans, appends one label per bean to the
	 * tab's name list, opens the dropdown under that tab, then saves the raw text under key "1" in
	 * a preference file named for that list. The same path runs for live responses and for cached
	 * text replayed offline, so the replay writes the same text back. If a parse yields no beans,
	 * the list stays empty and the next click on that tab fetches again.
	 */
	private void handleResponse2(String responseText, int requestType) throws JSONException {
		// Brand response: labels are the brand names.
		if(requestType==6){
			ResponseParser responseParser = new ResponseParser();
			brandBeans = responseParser.parseProductBrands(responseText);
			for(int i=0;i<brandBeans.size();i++){
				ProductBrandBean supplierListBean = (ProductBrandBean)brandBeans.get(i);
				brandNames.add(supplierListBean.getBrandName());
			}
			showPopup(brandLayout,brandTypeText,brandNames);
			// Cached only after the dropdown is shown, so an exception thrown while parsing leaves
			// the previous cache in place.
			PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.brandSubName);
			 //缓存在手机中，里面调用了SharedPreferences
	          cache.getPreferences().edit().putString(String.valueOf(1), responseText).commit();	
		}else if(requestType==5){
			 // Product type response, shown under the first tab.
			 ResponseParser responseParser = new ResponseParser();
			 typeBeans = responseParser.parseProductTypes(responseText);
	    for(int i=0;i<typeBeans.size();i++){
	    	ProductType supplierListBean = (ProductType)typeBeans.get(i);
	    	 typeNames.add(supplierListBean.getName());
	    }
	    showPopup(customLayout, customTypeText,typeNames);
	    PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.classificationSubName);
		 //缓存在手机中，里面调用了SharedPreferences
           cache.getPreferences().edit().putString(String.valueOf(1), responseText).commit();	
		}else if(requestType==20){
			// Screen size response; the labels are the range strings that onScreenSizeSelected
			// later compares.
			ResponseParser responseParser=new ResponseParser();
			popularityBeans1= responseParser.parseSizes(responseText);
			 for(int i=0;i<popularityBeans1.size();i++){
			    	SizeBean supplierListBean = (SizeBean)popularityBeans1.get(i);
			    	popularityTitles.add(supplierListBean.size);
			    }
			 showPopup(popularityLayout,popularityTypeText, popularityTitles);
			 PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.screenSizeSubName);
			 //缓存在手机中，里面调用了SharedPreferences
	          cache.getPreferences().edit().putString(String.valueOf(1), responseText).commit();
		}else if(requestType==21){
			// This replaces any networkBeans list taken from the launch intent.
			ResponseParser responseParser=new ResponseParser();
			networkBeans=responseParser.parseNetworks(responseText);
		 for(int i=0;i<networkBeans.size();i++){
		    	NetworkBean supplierListBean = (NetworkBean)networkBeans.get(i);
		    	networkNames.add(supplierListBean.getNetType());
		    }
		 showPopup(networkLayout, networkTypeText, networkNames);
		 PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.networkSubName);
		 //缓存在手机中，里面调用了SharedPreferences
          cache.getPreferences().edit().putString(String.valueOf(1), responseText).commit();
		}
	}
	// Adds the details fragment that matches the given list type
	void addFragment(int type){
		switch (type) {
		case 1:
			if(customFragment==null){
				// Fragments are created once and reused; later filter changes reach them through
				// refresh rather than by recreating them.
				customFragment=new PoductCustomDetailsFragment(
						ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.productlist_fragment_layout, customFragment);
			fragmentTransaction.commit();
			break;
		case 2:
			if(brandFragment==null){
				brandFragment=new PoductBrandDetailsFragment(ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.productlist_fragment_layout, brandFragment);
			fragmentTransaction.commit();
			break;
		case 3:
			if(screenSizeFragment==null){
				screenSizeFragment=new PoductScreenSizeDetailsFragment(ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.productlist_fragment_layout, screenSizeFragment);
			fragmentTransaction.commit();
			break;
		case 4:
			if(networkFragment==null){
				networkFragment=new NetworkStandardDetailsFragment(
						ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.productlist_fragment_layout, networkFragment);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}
	// Maps the picked screen size range to its id and reloads the screen size list
	void onScreenSizeSelected(int position){
		if(popularityLine.isShown()){
			if(listType!=3){
				if(popularitySelected){
					String size=(String)popularityTitles.get(position);
					if(size.equals("3-3.9")){
						screenSize="1";
					}else if(size.equals("4-4.9")){
						screenSize="2";
					}else if(size.equals("5-5.9")){
						screenSize="3";
					}else if(size.equals("6-6.9")){
						screenSize="4";
					}else{
						screenSize="0";
					}
				}
			}else if(listType==3){
				String size=(String)allTypes.get(position);
				if(size.equals("3-3.9")){
					screenSize="1";
				}else if(size.equals("4-4.9")){
					screenSize="2";
				}else if(size.equals("5-5.9")){
					screenSize="3";
				}else if(size.equals("6-6.9")){
					screenSize="4";
				}else{
					screenSize="0";
				}
			}
			// Bundle keys here must match what refresh reads; they are kept as they stand.
			Bundle bundle=new Bundle();
			bundle.putInt("comidl", companyId);
			bundle.putInt("bandidl", brandId);
			// Company, brand and network ids are resent unchanged; only the screen size id changes
			// on this path.
			bundle.putInt("screenSizeId", Integer.parseInt(screenSize));
			bundle.putInt("networkId", networkId);
			screenSizeFragment.refresh(bundle);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Removes this screen from the navigator's stack before finishing, the same steps as the
		// hardware back key in onKeyDown.
		case R.id.product_list_backbtn:
			AppNavigator.getInstance().finishActivity(this);
			finish();
			break;
		case R.id.product_home:
			// Closes every screen above the main one, then this one.
			AppNavigator.getInstance().finishUntil("com.sl.pocketbook.activity.MainActivity");
			finish();
			break;
		case R.id.product_list_search_btn:
			Intent searchintent=new Intent(ProductListActivity.this,SearchHistoryActivity.class);
			 // Request type 1 is passed to the search history screen.
			 searchintent.putExtra("request_type", 1);
			 startActivity(searchintent);
			break;
		// The four tab cases share one sequence: mark the tab selected, show its underline, create
		// its fragment if needed, put the fragment in the container, then open the dropdown.
		case R.id.product_list_custom:
			selectTab(v.getId());
			if(!customLine.isShown()){
				customLine.setVisibility(View.VISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}
			if(customFragment==null){
				customFragment=new PoductCustomDetailsFragment(
						ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
	        // a fragment that is already showing stays: replacing it with itself would leave it without its container
	        if(!customFragment.isAdded())
	        fragmentTransaction.replace(R.id.productlist_fragment_layout,customFragment);
			//提交事务
	        fragmentTransaction.commit();
	        // Opened for this tab: the dropdown lists the intent's labels instead of fetched ones.
	        if(listType==1){
	        	showPopup(customLayout, customTypeText,
						allTypes);
	        }else{
	        	if(typeNames.size()>0){
	        		showPopup(customLayout, customTypeText,typeNames); 
	        	}else{
	        		if(NetworkUtil.isNetworkAvailable(this)){
	        			// The user key falls back to AppDefaults.defaultValue and the device id to
	        			// an empty string when not yet stored.
	        			String key = prefs.getString("usercodekey", AppDefaults.defaultValue);
	    				String deviceId = prefs.getString("DEVICE_ID", "");
	    				// Asynchronous; the dropdown opens later from handleResponse with type 5.
	    				services.fetchProductTypes(this, this, key, deviceId);
	        		}else{
	        			// Offline: replays the last cached response through the same parse path.
	        			// With nothing cached an empty string is parsed, and any exception is
	        			// caught, so the tab still switches but no dropdown opens.
	        			try {
	        			    PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.classificationSubName);
	        				String responseText = cache.getPreferences().getString(String.valueOf(1), "");  
	        			    handleResponse(responseText, 5);	
	    	           } catch (Exception e) {
	    	           }  
	        		}
	        	}
	        }
			break;
		case R.id.product_list_brand:
			selectTab(v.getId());
			if(!brandLine.isShown()){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.VISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}
			if(brandFragment==null){
				brandFragment=new PoductBrandDetailsFragment(ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
		    fragmentTransaction=fragmentManager.beginTransaction();
		    if(!brandFragment.isAdded())
		    fragmentTransaction.replace(R.id.productlist_fragment_layout, brandFragment);
		    fragmentTransaction.commit();
			// Same sequence for brands; a live fetch answers with type 6.
			if(listType==2){
				showPopup(brandLayout,brandTypeText, allTypes);
			}else{
				if(brandNames.size()>0){
					showPopup(brandLayout,brandTypeText,brandNames);
				}else{
					if(NetworkUtil.isNetworkAvailable(this)){
						String key = prefs.getString("usercodekey", AppDefaults.defaultValue);
	    				String deviceId = prefs.getString("DEVICE_ID", "");
	    				services.fetchProductBrands(this, this, key, deviceId);	
					}else{
						try {
				    	    PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.brandSubName);
				    		String responseText = cache.getPreferences().getString(String.valueOf(1), "");  
				    	    handleResponse(responseText, 6);	
				 	   } catch (Exception e) {
				 	   }
					}
					
				}
			}
			break;
		case R.id.product_list_popularity:
			selectTab(v.getId());
			if(!popularityLine.isShown()){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.VISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}
			if(screenSizeFragment==null){
				screenSizeFragment=new PoductScreenSizeDetailsFragment(ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			if(!screenSizeFragment.isAdded())
			fragmentTransaction.replace(R.id.productlist_fragment_layout, screenSizeFragment);
			fragmentTransaction.commit();
			// Same sequence for screen sizes; unlike the first two tabs, this fetch sends no user
			// key or device id, and it answers with type 20.
			if(listType==3){
				showPopup(popularityLayout,popularityTypeText,allTypes);
			}else{
				if(popularityTitles.size()>0){
					showPopup(popularityLayout, popularityTypeText, popularityTitles);
				}else{
					if(NetworkUtil.isNetworkAvailable(this)){
						services.fetchProductScreen(ProductListActivity.this,ProductListActivity.this);
					}else{
						try {
							PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.screenSizeSubName);
						    String responseText = cache.getPreferences().getString(String.valueOf(1), "");  
						    handleResponse(responseText, 20);	
			    	    } catch (Exception e) {
			    	    	    	   
			    	    }
					}
				}
			}
			break;
		case R.id.product_list_network:
			selectTab(v.getId());
			if(!networkLine.isShown()){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.VISIBLE);
			}
			if(networkFragment==null){
				networkFragment=new NetworkStandardDetailsFragment(
						ProductListActivity.this,services,companyId,brandId
						,Integer.parseInt(screenSize),networkId);
			}
			fragmentTransaction=fragmentManager.beginTransaction();
			if(!networkFragment.isAdded())
			fragmentTransaction.replace(R.id.productlist_fragment_layout, networkFragment);
			fragmentTransaction.commit();
			// Same sequence for network types; the fetch sends no credentials and answers with
			// type 21.
			if(listType==4){
				showPopup(networkLayout, networkTypeText, allTypes);
			}else{
				if(networkNames.size()>0){
					showPopup(networkLayout, networkTypeText, networkNames);
				}else{
					if(NetworkUtil.isNetworkAvailable(this)){
						services.fetchProductNetTypes(ProductListActivity.this,ProductListActivity.this);	
					}else{
						try {
							PrefsCache cache = new PrefsCache(ProductListActivity.this,ResourceKeys.networkSubName);
							String responseText = cache.getPreferences().getString(String.valueOf(1), "");  
						    handleResponse(responseText, 21);	
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Takes the clicked view's id and sets the matching flag; other ids change nothing.
	 */
	private void selectTab(int view){
		switch (view) {
		case R.id.product_list_custom:
			customSelected=true;brandSelected=false;popularitySelected=false;networkSelected=false;break;
		case R.id.product_list_brand:
			customSelected=false;brandSelected=true;popularitySelected=false;networkSelected=false;break;
		case R.id.product_list_popularity:
			customSelected=false;brandSelected=false;popularitySelected=true;networkSelected=false;break;
		case R.id.product_list_network:
			customSelected=false;brandSelected=false;popularitySelected=false;networkSelected=true;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not made again: they take their context and services from this
		// screen, which builds its first fragment anew once the service binds.
		super.onCreate(null);
		AppNavigator.push(this);
		setContentView(R.layout.product_list);
		// Holds the user key and device id read by the type and brand fetches.
		prefs = getSharedPreferences("client_preferences", MODE_PRIVATE);
		// Kept for showPopup, which inflates the dropdown layout each time it runs.
		inflater=(LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		fragmentManager=getSupportFragmentManager();
		customLayout=(RelativeLayout) findViewById(R.id.product_list_custom);
		brandLayout=(RelativeLayout) findViewById(R.id.product_list_brand);
		popularityLayout=(RelativeLayout) findViewById(R.id.product_list_popularity);
		networkLayout=(RelativeLayout) findViewById(R.id.product_list_network);
		customTypeText=(TextView)findViewById(R.id.product_list_custom_type);
		brandTypeText=(TextView)findViewById(R.id.product_list_brand_type);
		popularityTypeText=(TextView)findViewById(R.id.product_list_popularity_type);
		networkTypeText=(TextView)findViewById(R.id.product_list_network_type);
		customLine=(ImageView)findViewById(R.id.product_list_custom_line);
		brandLine=(ImageView)findViewById(R.id.product_list_brand_line);
		popularityLine=(ImageView)findViewById(R.id.product_list_popularity_line);
		networkLine=(ImageView)findViewById(R.id.product_list_network_line);
		backButton=(Button)findViewById(R.id.product_list_backbtn);
		searchButton=(Button)findViewById(R.id.product_list_search_btn);
		homeButton=(Button) findViewById(R.id.product_home);
		homeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		customLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		popularityLayout.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
		// Extras: "type" picks the tab, "title" is shown as that tab's label, "alltitle" lists
		// dropdown labels, and "listid" and "listdata" fill the fields of that tab.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			listType=bundle.getInt("type");
			String title=bundle.getString("title");
		    if(listType==1){
		    	customTypeText.setText(title);
		    }else if(listType==2){
		    	brandTypeText.setText(title);
		    }else if(listType==3){
		    	popularityTypeText.setText(title);
		    }else if(listType==4){
		    	networkTypeText.setText(title);
		    }
			String alltypes=bundle.getString("alltitle");
			if(alltypes!=null&&!alltypes.equals("")){
				// Split on commas with no trimming, so "3-3.9,4-4.9" gives two labels; the list
				// has a fixed size.
				allTypes=Arrays.asList(alltypes.split(","));
			}
			if(listType==1){
				// "listid" means a company id for type 1, a brand id for type 2 and a network id
				// for type 4; type 3 reads the "screensize" string instead.
				companyId=bundle.getInt("listid");
				customListData=bundle.getParcelableArrayList("listdata");
			}else if(listType==2){
				brandId=bundle.getInt("listid");
				brandListData=bundle.getParcelableArrayList("listdata");
			}else if(listType==3){
				screenSize=bundle.getString("screensize");
			}else if(listType==4){
				networkId=bundle.getInt("listid");
				networkBeans=bundle.getParcelableArrayList("listdata");
			}
			// Moves the underline to the tab the screen was opened for, matching the label set
			// above.
			if(listType==1){
				customLine.setVisibility(View.VISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}else if(listType==2){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.VISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}else if(listType==3){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.VISIBLE);
				networkLine.setVisibility(View.INVISIBLE);
			}else if(listType==4){
				customLine.setVisibility(View.INVISIBLE);
				brandLine.setVisibility(View.INVISIBLE);
				popularityLine.setVisibility(View.INVISIBLE);
				networkLine.setVisibility(View.VISIBLE);
			}				
		}
		
		// services is set through ProductListServiceConnection once binding completes, so tab clicks
		// that request data rely on the bind having finished.
		Intent intent=new Intent(this,PocketServices.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	/**
	 * One instance serves both bindService and unbindService, as unbinding needs the same
	 * connection that was bound.
	 */
	private ServiceConnection serviceConnection = new ProductListServiceConnection(
			this);

	@Override
	protected void onDestroy() {
		// Unbinds before the superclass tears the screen down.
		unbindService(this.serviceConnection);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does what the back button does and returns true so the default handling
		// does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppNavigator.getInstance().finishActivity(this);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

}
