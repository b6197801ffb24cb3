/*
 * Shows a clicked push notification's title and description, passed in as the notification_title
 * and notification_content intent extras, in the custom_activity layout.
 */
package com.torvenia.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

public class CustomActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Layout and view ids are looked up by name at runtime through getIdentifier, so the
	    // layout must provide views named title and content.
	    Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		
		// NOTE: 使用推送消息自带的布局文件
		setContentView(resource.getIdentifier("custom_activity", "layout", pkgName));
		TextView title = (TextView) findViewById(resource.getIdentifier("title", "id",
		        pkgName));
		TextView content = (TextView) findViewById(resource.getIdentifier("content", "id",
		        pkgName));
		
		// 接收参数
		Intent intent = getIntent();
		// An absent extra gives null, which setText shows as empty text.
		String activityTitle = intent.getStringExtra("notification_title");
		String activityContent = intent.getStringExtra("notification_content");
		
		title.setText(activityTitle);
		content.setText(activityContent);
	}
}
