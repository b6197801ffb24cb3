/*
 * Lists the products the user has added for comparison in a swipe list. Pages come from the
 * service or, offline, from responses cached in preferences. The user can delete one product,
 * clear them all, or compare two or three ticked products. items and checkedPositions are the same
 * objects the adapter holds, so the activity changes them in place and then calls
 * notifyDataSetChanged. onResponse handles two codes: 9 carries a product page, and 12 carries the
 * result of a delete or clear, with del1 telling those two apart.
 */
package com.sl.pocketbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.ContrastManagerAdapter;
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.Logger;
import com.torvenia.control.swipelistview.SwipeListView;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContrastManagerActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestCallback {

	static final String logTag = LogTag.tagFor(ContrastManagerActivity.class);
	private Button backButton;
	private TextView clearButtonText;
	private Button beginContrastButton;
	SwipeListView listView;
	private ContrastManagerAdapter adapter;
	private Toast toast;

	/** 是否是单个删除 */
	private boolean del1 = false;
	/** 选中的resultCode */
	private long resultCode;

	private ArrayList items = new ArrayList();

	/** 分页器 */
	private ListPager presenter = null;
	/**
	 * Maps a list position to the product id ticked at that position. The keys must stay in step
	 * with items, which is why a single delete re-keys the entries.
	 */
	Map checkedPositions = null;

	/**
	 * Offline, page N is read back from the JSON stored under key "N" and passed to onResponse as
	 * a code 9 response. A missing page gives an empty string, and any exception there is dropped.
	 * Online, the service is asked for the page with the stored user code and device id.
	 */
	private void loadPage(int pageNumber, boolean isFirstPage) {
		if (!NetworkUtil.isNetworkAvailable(ContrastManagerActivity.this)) {

			try {
				PrefsCache cache = new PrefsCache(ContrastManagerActivity.this, "contrastmanage_preferences");
				SharedPreferences preferences = cache.getPreferences();
				onResponse(preferences.getString(String.valueOf(pageNumber), ""), 9);
			} catch (Exception e) {
			}

		} else {
			pocketServices.fetchProductCompare(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue),
					prefs.getString("DEVICE_ID", ""), pageNumber, isFirstPage);
		}
	}

	@Override
	public final void onRequestStart() {
		loadPage(1, true);
	}

	@Override
	public final void onProgress(int status) {

	}

	/**
	 * 删除
	 * 
	 * @param resultCode
	 */
	public final void deleteItem(long resultCode) {
		Log.d(logTag, "resultCode:" + resultCode);
		this.resultCode = resultCode;
		del1 = true;
		pocketServices.fetchCompareOption(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue),
				prefs.getString("DEVICE_ID", ""), resultCode);
	}

	@Override
	public final void onResponse(String responseText, int whatResponse) throws JSONException {
		Logger.debug(logTag, "responseText:::" + responseText);
		if (whatResponse == 9) {

			ResponseParser parser = new ResponseParser();
			List items = parser.parseProducts(responseText);
			this.items.addAll(items);
			adapter.notifyDataSetChanged();

			JSONObject jsonObject = new JSONObject(responseText);
			// The response's "pagenumber" tells the pager how to update the list footer.
			presenter.updateFooter(listView, jsonObject.getInt("pagenumber"));

			PrefsCache cache = new PrefsCache(ContrastManagerActivity.this, "contrastmanage_preferences");
			SharedPreferences preferences = cache.getPreferences();
			Editor editor = preferences.edit();
			// The raw response is cached under the pager's current page number, which is the key
			// loadPage reads back offline.
			editor.putString(String.valueOf(presenter.getCurrentPage()), responseText).commit();

		} else if (whatResponse == 12) {
			JSONObject jsonObject = new JSONObject(responseText);
			// A "201" state throws the server's msg as an IllegalArgumentException before anything
			// is removed.
			if (jsonObject.getString("state").equals("201")) {
				throw new IllegalArgumentException(jsonObject.getString("msg"));
			}
			if (del1) {
				int i = 0;
				while (i < items.size()) {
					if (((ProductBean) items.get(i)).getProId() == resultCode) {
						items.remove(i);
						if (checkedPositions.containsKey(i)) {
							checkedPositions.remove(i);
						}
						// the rows below move up one, and their ticks with them
						Map shifted = new HashMap();
						for (Object key : checkedPositions.keySet()) {
							int position = (Integer) key;
							shifted.put(position > i ? position - 1 : position, checkedPositions.get(key));
						}
						checkedPositions.clear();
						checkedPositions.putAll(shifted);
						break;
					}
					i++;
				}
				// Closes any row left swiped open and clears the list's own selection, then resets
				// del1 so the next code 12 response is treated as a clear unless deleteItem runs
				// again.
				listView.closeAllOpenedItems();
				listView.clearChoices();
				del1 = false;
			} else {
				items.clear();
				checkedPositions.clear();
				// the cached pages would show the cleared list again offline
				new PrefsCache(this, "contrastmanage_preferences").getPreferences().edit().clear().commit();
			}
			Intent broadcastIntent = new Intent("actioncontrastmanagerreceiver");
			sendBroadcast(broadcastIntent);
			showToast("删除成功");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contrast_maneger_layout_back_btn:
			finish();
			break;
		case R.id.contrast_maneger_layout_clear_text:
			// A clear sends id 0L with del1 false. Its code 12 response then empties the list and
			// the ticks and wipes every cached page.
			del1 = false;
			pocketServices.fetchCompareOption(ContrastManagerActivity.this, ContrastManagerActivity.this,
					prefs.getString("usercodekey", AppDefaults.defaultValue),
					prefs.getString("DEVICE_ID", ""), 0L);
			break;
		case R.id.contrast_manager_layout_begin_contrast_btn:

			// Ids are collected in list order. For example, ticks at positions 5 and 2 give proid1
			// from row 2, proid2 from row 5, proid3 as 0 and raw as 2.
			if (checkedPositions.size() > 3 || checkedPositions.size() < 2) {
				showToast("每次只能对比两款或者三款机型");
			} else {
				int proid1 = 0, proid2 = 0, proid3 = 0, raw = 0;
				for (int i = 0; i < items.size(); i++) {

					if (checkedPositions.containsKey(i)) {
						if (raw == 0) {
							proid1 = (Integer) checkedPositions.get(i);
							raw++;
						} else if (raw == 1) {
							proid2 = (Integer) checkedPositions.get(i);
							raw++;
						} else if (raw == 2) {
							proid3 = (Integer) checkedPositions.get(i);
							raw++;
						}
					} else {

						Log.d(logTag, "raw...");
					}

				}
				Intent intent = new Intent(ContrastManagerActivity.this, ProductContrastLibriryDetailActivity.class);
				intent.putExtra("proid1", proid1);
				intent.putExtra("proid2", proid2);
				intent.putExtra("proid3", proid3);
				intent.putExtra("raw", raw);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	public final ArrayList getItems() {
		return this.items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public final void showToast(String message) {
		// One Toast is reused, so a new message replaces the shown text instead of queuing behind
		// it.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	@Override
	public final void loadPage(int pageNumber) {
		// Later pages pass isFirstPage as false; in this class only onRequestStart asks for page 1
		// as the first page.
		loadPage(pageNumber, false);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contrast_manager_layout);
		presenter = new ListPager(this);
		checkedPositions = new HashMap();
		backButton = (Button) findViewById(R.id.contrast_maneger_layout_back_btn);
		clearButtonText = (TextView) findViewById(R.id.contrast_maneger_layout_clear_text);
		backButton.setOnClickListener(this);
		clearButtonText.setOnClickListener(this);

		beginContrastButton = (Button) findViewById(R.id.contrast_manager_layout_begin_contrast_btn);
		beginContrastButton.setOnClickListener(this);

		listView = (SwipeListView) findViewById(R.id.contrast_maneger_layout_swipelistview);
		listView.setOnItemClickListener(this);
		listView.setSwipeItemCallback(new ContrastSwipeCallback(this));

		adapter = new ContrastManagerAdapter(this, items, checkedPositions);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStop() {
		// Cancels the shown toast so it does not stay on screen after the activity stops.
		if (toast != null) {
			toast.cancel();
		}
		super.onStop();
	}

	@Override
	public void removeFootViews(View footView) {
		listView.removeFooterView(footView);
	}
}
