/*
 * Shows a grid of screen-size ranges for product search and opens ProductListActivity for the
 * chosen range. onCreateView builds an empty titles list and its adapter. If the network is up, it
 * asks PocketServices for the sizes with this fragment as callback; if not, it feeds the cached
 * response straight into handleResponse. handleResponse parses the sizes, appends them to titles,
 * refreshes the grid and stores the raw response for later offline use. Grid taps and four fixed
 * quick-pick views both build their intent through buildIntent, which carries every loaded size as
 * one comma-joined string.
 */
package com.sl.pocketbook.view.product.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.sl.pocketbook.adapter.ProductClassifyAdapter;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.bean.SizeBean;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.util.Logger;
import com.sl.pocketbook.web.ResourceKeys;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 产品搜索的 从尺寸进入的界面
 */
public class PopularityFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, DataCallback {

	private static final String LOG_TAG = LogTag
			.tagFor(PopularityFragment.class);

	private GridView gridView;
	// 上下文
	private Context context;
	// 点击进入下一级时需要携带的尺寸标题集合 (type = 3)
	private List titles;
	// 适配器
	private ProductClassifyAdapter adapter;
	/**
	 * Sent as the "type" extra, so ProductListActivity gets 3 from this screen, against 2 from the
	 * brand fragment and 1 from the product-type fragment.
	 */
	private int type = 3;

	private PocketServices services;

	public PopularityFragment(Context context, PocketServices services) {
		this.context = context;
		this.services = services;
	}

	@Override
	public final void onResult(int requestCode) {

	}

	@Override
	public final void handleResponse(String response, int requestCode)
			throws JSONException {

		Logger.debug(LOG_TAG, "responseText:" + response);

		// Only request code 20 is handled here; the offline path passes 20 itself so that cached
		// data goes through this branch.
		if (requestCode == 20) {
			List newList = ResponseParser.parseSizes(response);
			// New sizes are appended to whatever titles already holds; titles starts empty again
			// only when onCreateView recreates it.
			titles.addAll(newList);

			adapter.notifyDataSetChanged();

			// The raw response is cached only after parsing succeeded, because a JSONException
			// from parseSizes leaves the method before this write. The same key names both the
			// preferences store and the entry inside it.
			PrefsCache prefs = new PrefsCache(context, ResourceKeys.screenSizeName);
			prefs.getPreferences().edit().putString(ResourceKeys.screenSizeName, response)
					.commit();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// Must exist before the adapter is built and before any response arrives, since
		// handleResponse appends to it and the adapter shows it.
		titles = new ArrayList();
		// 初始化界面
		View view = inflater.inflate(
				R.layout.product_customizationc_fragment_layout, null);
		gridView = (GridView) view.findViewById(R.id.product_library_gridview);
		gridView.setOnItemClickListener(this);
		// 去除高亮
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ProductClassifyAdapter(context, titles);
		gridView.setAdapter(adapter);
		// the four quick picks of the size ranges
		int[] quickPicks = { R.id.popularity_fragment_3_3_9_relative, R.id.popularity_fragment_4_4_9_relative,
				R.id.popularity_fragment_5_5_9_relative, R.id.popularity_fragment_6_6_9_relative };
		for (int i = 0; i < quickPicks.length; i++) {
			View quickPick = view.findViewById(quickPicks[i]);
			// Each quick pick is made visible and routed to this fragment's onClick.
			quickPick.setVisibility(View.VISIBLE);
			quickPick.setOnClickListener(this);
		}

		boolean isOnline = NetworkUtil.isNetworkAvailable(context); // 判断是否有网
		if (isOnline) {

			// The sizes come back through this fragment's DataCallback methods, so the grid can
			// still be empty when the view is returned.
			services.fetchProductScreen(context, this);

		} else {

			try {

				PrefsCache prefsCache = new PrefsCache(context,
                        ResourceKeys.screenSizeName);

				String preferencesValue = prefsCache.getPreferences().getString(
                        ResourceKeys.screenSizeName, "");

				// When nothing was cached, the empty default is what reaches the parser. Any
				// exception from reading or parsing lands in the catch and shows the no-cache hint
				// instead of sizes.
				handleResponse(preferencesValue, 20);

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
                            long id) {

		Intent intent = buildIntent();

		// 获取item的标题文字
		String title = ((SizeBean) titles.get(position)).size;
		intent.putExtra("title", title);
		// The "全部" entry maps to screensize "0"; every other entry sends its one-based position,
		// so position 2 sends "3".
		if (title.equals("全部")) {

			intent.putExtra("screensize", "0");
		} else {
			intent.putExtra("screensize", position + 1 + "");
		}
		// 跳转到下一个界面中
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Ignores quick-pick taps before any sizes are loaded, which also keeps buildIntent from
		// working on an empty list.
		if (titles == null || titles.isEmpty()) {
			return;
		}
		Intent intent = buildIntent();

		switch (v.getId()) {
			// These fixed views map to list indexes 0 to 3 with screensize "1" to "4", and throw
			// IndexOutOfBoundsException if only one to three sizes are loaded.
			case R.id.popularity_fragment_3_3_9_relative:

				intent.putExtra("title", ((SizeBean) titles.get(0)).size);
				intent.putExtra("screensize", "1");
				startActivity(intent);
				break;
			case R.id.popularity_fragment_4_4_9_relative:

				intent.putExtra("title", ((SizeBean) titles.get(1)).size);
				intent.putExtra("screensize", "2");
				startActivity(intent);
				break;
			case R.id.popularity_fragment_5_5_9_relative:

				intent.putExtra("title", ((SizeBean) titles.get(2)).size);
				intent.putExtra("screensize", "3");
				startActivity(intent);
				break;
			case R.id.popularity_fragment_6_6_9_relative:

				intent.putExtra("title", ((SizeBean) titles.get(3)).size);
				intent.putExtra("screensize", "4");
				startActivity(intent);
				break;

		}

	}

	/**
	 * Joins every loaded size with commas and cuts the trailing comma, so sizes A and B become
	 * "A,B". Callers reach it with at least one entry: a tapped grid position implies one, and
	 * onClick checks for one first.
	 */
	private Intent buildIntent() {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < titles.size(); i++) {
			String size = ((SizeBean) titles.get(i)).size;
			sb.append(size + ",");
		}

		String string = sb.toString();
		string = string.substring(0, string.length() - 1);
		Logger.debug(LOG_TAG, "title:" + string);

		// 传递数据(type, alltitle)
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("alltitle", string);
		return intent;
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
