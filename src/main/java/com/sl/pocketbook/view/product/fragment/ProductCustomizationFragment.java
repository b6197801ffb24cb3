/*
 * Shows the product customization types as a grid and opens ProductListActivity for the tapped
 * type. When the no-argument constructor was used, onCreateView takes context and preferences from
 * the host activity. It then creates the empty types list and its adapter, and either requests
 * types through PocketServices or replays the cached response through handleResponse.
 * handleResponse parses the types, appends them, refreshes the grid and caches the raw response
 * under the classification key. onItemClick passes the full list, the comma-joined names, and the
 * chosen type's name and id.
 */
package com.sl.pocketbook.view.product.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sl.pocketbook.R;
import com.sl.pocketbook.activity.ProductListActivity;
import com.sl.pocketbook.adapter.ProductTypeAdapter;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.bean.ProductType;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 产品搜索的 产品定制名进入的界面
 */
public class ProductCustomizationFragment extends Fragment implements
		AdapterView.OnItemClickListener, DataCallback {

	private static final String LOG_TAG = LogTag
			.tagFor(ProductCustomizationFragment.class);

	private GridView gridView;
	/**
	 * Holds ProductType items and is created empty in onCreateView. It is sent as a parcelable
	 * list extra, so its items must be Parcelable.
	 */
	private ArrayList types; // 产品类型数据

	private Context context;

	/**
	 * The value is 1 here, against 2 in the brand fragment and 3 in the size fragment.
	 */
	private int type = 1; // 跳转到下一个界面时需要传递的type

	private ProductTypeAdapter adapter;

	private SharedPreferences preferences = null;

	private PocketServices services;

	/**
	 * This constructor leaves context, services and preferences null; onCreateView takes context
	 * and preferences from the host activity and, without services, shows the cached data.
	 */
	public ProductCustomizationFragment() {
		super();
	}

	public ProductCustomizationFragment(Context context,
                                        PocketServices services) {
		this.context = context;
		this.services = services;
		// 加载首选项
		preferences = context.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
	}

	@Override
	public final void onResult(int requestCode) {

	}

	// 成功获取到产品定制数据,结果处理方案
	@Override
	public final void handleResponse(String response, int requestCode)
			throws JSONException {
		Logger.debug(LOG_TAG, "responseText::" + response);

		// The request code is not checked, so both the network result and the cached replay with
		// code 5 are parsed here. A parse failure skips the cache write below.
		List newList = ResponseParser.parseProductTypes(response);
		types.addAll(newList);

		adapter.notifyDataSetChanged();

		PrefsCache prefs = new PrefsCache(context,
                ResourceKeys.classificationName);
		prefs.getPreferences()
				.edit()
				.putString(ResourceKeys.classificationName, response).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed when the no-argument constructor was used; getActivity() supplies the host
		// activity once the fragment is attached.
		if (context == null) {
			context = getActivity();
		}
		if (preferences == null) {
			preferences = context.getSharedPreferences(
					"client_preferences", Context.MODE_PRIVATE);
		}
		// 加载界面,gridView适配器,数据加载
		View view = inflater.inflate(
				R.layout.product_customizationc_fragment_layout, null);
		gridView = (GridView) view.findViewById(R.id.product_library_gridview);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		types = new ArrayList(); // 数据源

		adapter = new ProductTypeAdapter(context, types);
		gridView.setAdapter(adapter);

		boolean isOnline = NetworkUtil.isNetworkAvailable(context); // 判断是否有网
		// A null services, as left by the no-argument constructor, forces the cached path even
		// when the network is up.
		if (isOnline && services != null) { // 请求数据展示

			// The user code defaults to AppDefaults.defaultName, and the device id to an empty
			// string, when they are not stored.
			services.fetchProductTypes(context, this, preferences.getString(
							"usercodekey", AppDefaults.defaultName),
					preferences.getString("DEVICE_ID", ""));

		} else { // 加载数据缓存数据

			try {

				PrefsCache prefsCache = new PrefsCache(context,
                        ResourceKeys.classificationName);

				String preferencesValue = prefsCache.getPreferences().getString(
                        ResourceKeys.classificationName, "");

				// Any exception while reading or parsing the cache is caught and turned into the
				// no-cache toast, which leaves the grid empty.
				handleResponse(preferencesValue, 5);

			} catch (Exception e) {
				String msg = context.getResources().getString(
						R.string.webview_no_cache_data_hint);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}

		return view;
	}

	// item某一个关于视图被点击.
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		StringBuffer sb = new StringBuffer();
		// Builds the comma-joined name list for "alltitle"; types A, B and C become "A,B,C" once
		// the trailing comma is cut.
		for (int i = 0; i < types.size(); i++) {
			String title = ((ProductType) types.get(i)).getName();
			sb.append(title + ",");
		}
		String string = sb.toString();
		string = string.substring(0, string.length() - 1);

		// 封装类 名称
		String title = ((ProductType) types.get(position)).getName();

		Logger.debug(LOG_TAG, "title:" + string);
		// listid-分类id
		int listid = ((ProductType) types.get(position)).getId();

		// 传递数据并跳转界面
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("alltitle", string);
		intent.putParcelableArrayListExtra("listdata", types);
		intent.putExtra("title", title);
		// listid is the type's own id from getId(), not its grid position.
		intent.putExtra("listid", listid);

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);//使用此方法来上传Fragment统计数据
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);//使用此方法来上传Fragment统计数据
	}

}
