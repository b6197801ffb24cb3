/*
 * Shows a paged list under a fixed title, with an optional top image and an offline cache in
 * conmachine_preferences. The network check sits inside requestPage, so the first page and later
 * pages share one online and offline path; onRequestStart only asks for page 1 with the loading
 * dialog. onResponse loads listtopimg into the top image, appends parsed MessageBeans, updates the
 * pager footer and stores the reply under the pager's current page. Tapping a row opens its detail
 * URL in SellClassRoomWebView.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.MessageAdapter;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConMachineActiviry extends BaseActivity implements
		OnClickListener, OnItemClickListener, RequestCallback {
	private static final String tag2 = LogTag.tagFor(ConMachineActiviry.class);
	
	/** 返回按钮 */
	private Button backButton;
	/** 图片 */
	private ImageView topImage;
	/** 列表 */
	private ListView listView;
	/** 标题 */
	private TextView titleText;
	/** 列表适配器 */
	private MessageAdapter adapter;
	
	private ListPager pager = null;
	/** 数据列表 */
	private List items = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_class_room_layout);

		pager = new ListPager(this);

		backButton = (Button) findViewById(R.id.sell_class_room_backbtn);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.sell_class_room_texttitle);
		titleText.setText("合约计划");

		topImage = (ImageView) findViewById(R.id.sell_class_room_imageview);
		listView = (ListView) findViewById(R.id.sell_class_room_listview);
		listView.setOnItemClickListener(this);

		items = new ArrayList();
		adapter = new MessageAdapter(this, items);
		listView.setAdapter(adapter);

		// Sets defOptions with this drawable as stub, so loadIcon in onResponse has options to
		// use.
		initDisplayOptions(R.drawable.new_guide_02);
	}

	private void requestPage(int page, boolean showLoading) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Passes 2 where CompanyNewsActivity passes 1, and falls back to an empty usercodekey
			// rather than AppDefaults.defaultValue.
			pocketServices.fetchTernList(this, this,
					prefs.getString("usercodekey", ""), 2, page,
					showLoading);
		} else {
			// 读取缓存
			try {

				String jsonData = new PrefsCache(this,
						"conmachine_preferences").getPreferences()
						.getString(String.valueOf(page), "");

				// A cached reply goes through onResponse like a live one and is written back under
				// the same key.
				onResponse(jsonData, 0x0f);
			} catch (Exception e) {
				showToast(getResources().getString(
						R.string.webview_no_cache_data_hint));
			}
		}
	}

	@Override
	public final void onRequestStart() {
		requestPage(1, true);
	}

	/**
	 * Failures are dropped without any message.
	 */
	@Override
	public final void onProgress(int response) {

	}

	@Override
	public final void onResponse(String responseText, int length)
			throws JSONException {
		Log.d(tag2, "responseText:" + responseText);

		// Parsed before items change, so an empty or broken cache entry throws straight into the
		// toast and leaves the list untouched.
		JSONObject jsonObject = new JSONObject(responseText);

		// isNull is true both when listtopimg is absent and when it holds JSON null, so neither
		// case loads an image.
		if (!jsonObject.isNull("listtopimg")) {
			loadIcon(jsonObject.getString("listtopimg"), topImage);
		}

		ResponseParser parser = new ResponseParser();
		List objSList = ResponseParser.parseMessages(responseText);
		items.addAll(objSList);
		adapter.notifyDataSetChanged();

		// Runs after the rows are appended, so a reply without pagenumber is shown but throws
		// before it is cached.
		pager.updateFooter(listView, jsonObject.getInt("pagenumber"));

		// 存缓存
		new PrefsCache(this, "conmachine_preferences")
				.getPreferences()
				.edit()
				.putString(String.valueOf(pager.getCurrentPage()),
						responseText).commit();
	}

	@Override
	public final void loadPage(int page) {
		requestPage(page, false);
	}

	@Override
	public void removeFootViews(View footerView) {
		listView.removeFooterView(footerView);
	}

	// 标题处的按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sell_class_room_backbtn:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, SellClassRoomWebView.class);
		MessageBean bean = (MessageBean) items.get(position);
		intent.putExtra("title", "合约计划");
		intent.putExtra("htmlurl", bean.getDetailUrl());
		startActivity(intent);
	}

}
