/*
 * Opens the screen a banner points to when tapped, choosing the target by a type code. The adapter
 * passes the bean's redirect value as the second constructor argument, stored in type, and its
 * content value as the third, stored in url.
 */
package com.sl.pocketbook.adapter;

import android.content.Intent;
import android.view.View;

import com.sl.pocketbook.activity.ProductShowActivity;
import com.sl.pocketbook.activity.SellClassRoomWebView;
import com.sl.pocketbook.activity.ViewFlowWebView;

final class BannerClickListener implements View.OnClickListener {
	private final String	type;
	private final String	url;
	final BannerAdapter	adapter;

	BannerClickListener(BannerAdapter adapter, String url, String id) {
		this.adapter = adapter;
		this.type = url;
		this.url = id;
	}

	public final void onClick(View v) {
		// An empty code does nothing, and a code other than "1", "2" or "3" also falls through
		// without starting anything.
		if (this.type.equals("")) {
			return;
		} else if (this.type.equals("1")) {
			Intent intent = new Intent(this.adapter.context, ProductShowActivity.class);
			int id = 0;
			// An empty value sends listid 0; any other value must parse as an int or parseInt
			// throws NumberFormatException.
			if (!this.url.equals("")) {
				id = Integer.parseInt(this.url);
			}
			intent.putExtra("listid", id);
			intent.putExtra("activity.action", "com.sl.pocketbook.activity.ViewFlowAdapter");
			this.adapter.activity.startActivity(intent);
		} else if (this.type.equals("2")) {
			Intent news = new Intent(this.adapter.context, SellClassRoomWebView.class);
			news.putExtra("title", "公司新闻详情");
			news.putExtra("htmlurl", this.url);
			this.adapter.activity.startActivity(news);
		} else if (this.type.equals("3")) {
			Intent webView = new Intent(this.adapter.context, ViewFlowWebView.class);
			webView.putExtra("htmlurl", this.url);
			webView.putExtra("activity.action", "com.sl.pocketbook.activity.ViewFlowAdapter");
			this.adapter.activity.startActivity(webView);
		}
	}
}
