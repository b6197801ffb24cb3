/*
 * Shows the location notice layout, and its back icon is the only control it wires.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.torvenia.res.LayoutIds;
import com.torvenia.res.ViewIds;

/**
 * 定位须知: explains the location modes of the chooser; started for result (code 1) from it, so the
 * chooser shows again when this screen closes.
 */
public class LocationKnowActivity extends Activity
{
	ImageView 						backIcon;		// 返回

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first; otherwise findViewById finds nothing and the listener call
		// below throws.
		setContentView(LayoutIds.locationKnow);
		backIcon = (ImageView) findViewById(ViewIds.backIcon);
		// The listener gets both the activity and the icon it is attached to.
		backIcon.setOnClickListener(new LocationKnowBackListener(this, backIcon));
	}
}
