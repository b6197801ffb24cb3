/*
 * Shows the first level of the sales-hall list, with a header image and paged items.
 * onRequestStart and loadPage either fetch a page from the service or, with no network, replay
 * that page's cached reply through onResponse with id 4. onResponse draws the header image,
 * appends the parsed items, updates the pager footer and stores the raw reply in a preferences
 * cache. Tapping an item opens the second-level list for that item's id.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.MessageAdapter;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.common.ListPager;
import com.torvenia.common.LogTag;
import com.torvenia.common.NetworkUtil;
import com.torvenia.common.PrefsCache;
import com.torvenia.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销大讲堂
 */
public class SellClassRoomActivity extends BaseActivity implements OnClickListener, OnItemClickListener, RequestCallback
{
	private static final String TAG = LogTag.tagFor(SellClassRoomActivity.class);
	private Button backButton;
	private ImageView imageView;
	private ListView listView;
	private List items = null;
	private MessageAdapter adapter;
	private ListPager pageHelper = null;

	private void requestList(int feedType, boolean showProgress)
	{
		// Always asks for level 1 with id -1; only the page number and progress flag vary.
		pocketServices.fetchSaleHallList(this, this, prefs.getString("usercodekey", AppDefaults.defaultValue), 1, -1, feedType, showProgress);
	}

	@Override
	public final void onRequestStart()
	{
		if (NetworkUtil.isNetworkAvailable(this))
		{
			requestList(1, true);
		} else
		{
			try
			{

				PrefsCache cache;
				cache = new PrefsCache(this, "sellclassroom_preferences");
				// This local prefs shadows the inherited field used for the user code. With no
				// cached page, the default "" makes new JSONObject throw, which lands in the catch
				// and shows the no-cache hint.
				SharedPreferences prefs = cache.getPreferences();
				// 无网络时从缓存中取第一页的数据
				String jsonstr = prefs.getString(String.valueOf(1), "");
				onResponse(jsonstr, 4);
			} catch (Exception e)
			{
				showToast(getResources().getString(R.string.webview_no_cache_data_hint));
			}
		}
	}

	@Override
	public final void onProgress(int code)
	{
		Log.d(TAG, "receiveFailure:" + code);
	}

	@Override
	public final void onResponse(String responseText, int id) throws JSONException
	{
		Log.d(TAG, "responseText:" + responseText);
		// Text that is not a JSON object throws here, before anything is appended or cached.
		JSONObject jsonObject = new JSONObject(responseText);
		// The header image is optional; without "listtopimg" the image view keeps what it had.
		if (!jsonObject.isNull("listtopimg"))
		{
			String imageUrl = jsonObject.getString("listtopimg");
			super.loadIcon(imageUrl, imageView);
		}

		ResponseParser parser = new ResponseParser();
		List list = parser.parseNewsList(responseText);
		items.addAll(list);
		adapter.notifyDataSetChanged();
		// A reply lacking "pagenumber" throws here after its items are already shown, and is then
		// not cached.
		pageHelper.updateFooter(listView, jsonObject.getInt("pagenumber"));
		PrefsCache cache = new PrefsCache(this, "sellclassroom_preferences");
		SharedPreferences preferences = cache.getPreferences();
		// Each page is cached under its page number as a string, "1", "2" and so on, which is the
		// key that onRequestStart and loadPage read back offline. A cached replay rewrites the same
		// entry.
		preferences.edit().putString(String.valueOf(pageHelper.getCurrentPage()), responseText).commit();

	}

	@Override
	public final void loadPage(int page)
	{
		// Same online/offline split as onRequestStart, but for the requested page and without a
		// progress indicator. An uncached page shows the no-cache hint.
		if (NetworkUtil.isNetworkAvailable(this))
		{
			requestList(page, false);
		} else
		{
			try
			{
				PrefsCache cache;
				cache = new PrefsCache(this, "sellclassroom_preferences");
				SharedPreferences prefs = cache.getPreferences();
				String jsonstr = prefs.getString(String.valueOf(page), "");
				onResponse(jsonstr, 4);
			} catch (Exception e)
			{
				showToast(getResources().getString(R.string.webview_no_cache_data_hint));
			}
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.sell_class_room_backbtn:
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sell_class_room_layout);
		pageHelper = new ListPager(this);
		backButton = (Button) findViewById(R.id.sell_class_room_backbtn);
		backButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.sell_class_room_imageview);
		listView = (ListView) findViewById(R.id.sell_class_room_listview);
		listView.setOnItemClickListener(this);
		items = new ArrayList();
		adapter = new MessageAdapter(this, items);
		listView.setAdapter(adapter);

		super.initDisplayOptions(R.drawable.new_guide_02);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The second-level screen reads this id as its classId.
		Intent intent = new Intent(this, SellClassRoomSecondActivity.class);
		MessageBean messageBean = (MessageBean) items.get(position);
		intent.putExtra("firsttypeidkey", messageBean.getId());
		startActivity(intent);
	}

	@Override
	public void removeFootViews(View footView)
	{
		listView.removeFooterView(footView);
	}

}
