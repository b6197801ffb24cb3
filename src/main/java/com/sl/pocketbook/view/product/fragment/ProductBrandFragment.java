/*
 * Shows the product brands as a grid and opens ProductListActivity for the tapped brand.
 * onCreateView creates the empty brands list and its adapter. If the network is up, it requests
 * brands through PocketServices using the stored user code and device id; if not, it replays the
 * cached response through handleResponse. handleResponse parses the brands, appends them,
 * refreshes the grid and caches the raw response. onItemClick sends the whole list, all brand
 * names joined by commas, and the chosen brand's name and id.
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
import com.sl.pocketbook.adapter.ProductLibraryGridAdapter;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.bean.ProductBrandBean;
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
 * 产品搜索的 品牌名 进入的界面
 */
public class ProductBrandFragment extends Fragment implements
		AdapterView.OnItemClickListener, DataCallback {
	private static final String LOG_TAG = LogTag
			.tagFor(ProductBrandFragment.class);

	private GridView gridView;

	private Context context;
	/**
	 * Holds ProductBrandBean items. It is passed as a parcelable list extra, so its elements have
	 * to be Parcelable for the intent to carry them.
	 */
	private ArrayList brands; // 封装数据(全部品牌名称,ItemTitle)
	// 适配器
	private ProductLibraryGridAdapter adapter;
	/**
	 * Sent as the "type" extra; 2 marks the brand entry for ProductListActivity.
	 */
	private int type = 2;

	/**
	 * Opened in the constructor from the "client_preferences" file; it supplies the user code and
	 * device id for the brand request.
	 */
	public SharedPreferences preferences = null;

	private PocketServices services;

	public ProductBrandFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;

		preferences = context.getSharedPreferences("client_preferences",
                Context.MODE_PRIVATE);

	}

	@Override
	public final void onResult(int requestCode) {

	}

	// 请求返回体处理
	@Override
	public final void handleResponse(String response, int requestCode)
			throws JSONException {
		Logger.debug(LOG_TAG, "responseText" + response);

		// 解析数据
		// Unlike the size list, the request code is not checked, so any response is parsed as
		// brands.
		List newList = ResponseParser.parseProductBrands(response);
		// Appends to the list built in onCreateView. The cache write below runs only if parsing
		// did not throw.
		brands.addAll(newList);

		adapter.notifyDataSetChanged();

		PrefsCache prefs = new PrefsCache(context, ResourceKeys.brandName);
		prefs.getPreferences().edit().putString(ResourceKeys.brandName, response)
				.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// 初始化view,GridView
		View view = inflater.inflate(
				R.layout.product_customizationc_fragment_layout, null);
		gridView = (GridView) view.findViewById(R.id.product_library_gridview);
		// 去除高亮
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);

		// 数据源和适配器
		brands = new ArrayList();
		adapter = new ProductLibraryGridAdapter(context, brands);
		gridView.setAdapter(adapter);

		boolean isOnline = NetworkUtil.isNetworkAvailable(context); // 判断是否有网
		if (isOnline) { // 请求数据展示

			// The user code falls back to AppDefaults.defaultName, and the device id to an empty
			// string, when they are not stored.
			services
					.fetchProductBrands(
							context,
							this,
							preferences.getString("usercodekey",
									AppDefaults.defaultName),
							preferences.getString("DEVICE_ID", ""));

		} else { // 加载数据缓存数据

			try {

				PrefsCache prefsCache = new PrefsCache(context,
                        ResourceKeys.brandName);

				String data = prefsCache.getPreferences().getString(
                        ResourceKeys.brandName, "");

				// Request code 6 is only a label, since handleResponse ignores it. A failure while
				// reading or parsing the cache shows the no-cache hint.
				handleResponse(data, 6);

			} catch (Exception e) {
				String msg = context.getResources().getString(
						R.string.webview_no_cache_data_hint);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			}
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
                            long id) { // 某一个item被点击.

		// 标题字符串
		StringBuffer sb = new StringBuffer();
		// Joins all brand names with commas and strips the last comma, so brands A and B give
		// "A,B". A tapped position means the list holds at least one item.
		for (int i = 0; i < brands.size(); i++) {
			String title = ((ProductBrandBean) brands.get(i)).getBrandName();
			sb.append(title + ",");
		}
		String string = sb.toString();
		string = string.substring(0, string.length() - 1);
		Logger.debug(LOG_TAG, "title:" + string);

		// 品牌名称
		String title = ((ProductBrandBean) brands.get(position)).getBrandName();
		// 品牌id
		int listid = ((ProductBrandBean) brands.get(position)).getBrandId();

		// 传递数据并跳转界面
		Intent intent = new Intent(context, ProductListActivity.class);

		intent.putExtra("type", type);
		// The receiving screen gets the full brand list along with the chosen title and listid.
		// listid is the brand's own id, not its grid position.
		intent.putParcelableArrayListExtra("listdata", brands);
		intent.putExtra("alltitle", string);
		intent.putExtra("title", title);
		intent.putExtra("listid", listid);

		// 跳转到下一个界面中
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
