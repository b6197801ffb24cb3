/*
 * Shows images full screen in a swipeable pager with a page indicator and a close button, starting
 * at the position given in the extra bundle. Images are fetched through loadIcon, which completes
 * each address and displays it using the display options prepared in onCreate.
 */
package com.sl.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.util.AppUtils;
import com.sl.pocketbook.util.ImageHelper;
import com.sl.pocketbook.view.HackyViewPager;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;
import com.torvenia.control.PageControlView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LogTag.tagFor(ViewPagerActivity.class);
	HackyViewPager viewPager;
	private Button closeButton = null;
	List<ImageView> pageList;
	PageControlView pageFlag = null;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Static, and replaced by each onCreate; it must carry position, which is read when the pager
	 * opens.
	 */
	static Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_pager);
		initDisplayOptions(R.drawable.banner_default);
		extras = getIntent().getBundleExtra("extra");
		pageList = new ArrayList<ImageView>();
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		closeButton = (Button) findViewById(R.id.btn_close);
		pageFlag = (PageControlView) findViewById(R.id.viewpage_pageflag);
		closeButton.setOnClickListener(this);
		pagerAdapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(extras.getInt("position"));
	}

	@Override
	public final void onRequestStart() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			AppNavigator.getInstance().finishActivity(this);
			finish();
			// The fade and hold transition is set right after finish so that it applies to this
			// closing.
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}

	@Override
	public final void loadIcon(String imageUrl, ImageView imageView) {
		ImageHelper.displayImage(AppUtils.completeUrl(imageUrl),
				imageView, defOptions, new ImageLoadCallback(this));
	}

}
