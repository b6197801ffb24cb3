/*
 * Shows the Q&A screen with two tabs, common questions and my questions, in one fragment
 * container. onCreate builds the views and binds PocketServices. Once bound, showFirstFragment
 * picks the first tab from the launching intent's "flag" and adds its fragment. Tab clicks switch
 * the indicator and replace the fragment, each fragment made lazily with the same services. A
 * result code of 104 from the ask-question screen refreshes my questions.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.view.CommonQuestionFragment;
import com.sl.pocketbook.view.MyQuestionFragment;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;

/**
 * 你问我答 我的提问
 */
public class YouAskMyAnswerActivity extends FragmentActivity implements OnClickListener {
	private final static String logTag = LogTag.tagFor(YouAskMyAnswerActivity.class);

	private Button backButton;
	private TextView askQuestionButton;

	private RelativeLayout commonQuestionLayout;
	private ImageView commonQuestionIndicator;
	private RelativeLayout myQuestionLayout;
	private ImageView myQuestionIndicator;

	/**
	 * Set only in showFirstFragment, so tab clicks rely on the service having connected first.
	 */
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	CommonQuestionFragment commonQuestionFragment;
	MyQuestionFragment myQuestionFragment;
	/**
	 * Passed to each fragment when it is made. Fragments made before binding would get null.
	 */
	PocketServices pocketServices;

	/**
	 * Bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new YouAskServiceConnection(this);

	// 服务连接后根据flag显示对应页签和Fragment
	static void showFirstFragment(YouAskMyAnswerActivity activity) {
		// Begins a new transaction. The one stored from ProductLibraryActivity-style code cannot
		// be reused after commit.
		activity.fragmentManager = activity.getSupportFragmentManager();
		activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
		// A missing extra gives -1. For example, flag 1 opens my questions, while 0 or no flag
		// opens common questions.
		if (activity.getIntent().getIntExtra("flag", -1) == 1) {
			activity.showMyQuestionTab();
			activity.myQuestionFragment = new MyQuestionFragment(activity, activity.pocketServices);
			activity.fragmentTransaction.add(R.id.you_ask_my_answer_fragment_layout, activity.myQuestionFragment);
			activity.fragmentTransaction.commit();
		} else {
			activity.showCommonQuestionTab();
			activity.commonQuestionFragment = new CommonQuestionFragment(activity, activity.pocketServices);
			activity.fragmentTransaction.add(R.id.you_ask_my_answer_fragment_layout, activity.commonQuestionFragment);
			activity.fragmentTransaction.commit();
		}
	}

	/**
	 * Returns true only if the common tab was not already showing. onClick uses this to skip
	 * replacing a fragment that is already shown.
	 */
	final boolean showCommonQuestionTab() {
		boolean needChange = false;
		// isShown is false if the view or any ancestor is not visible. The indicator's own
		// visibility decides this only while the tab bar is visible.
		if (!commonQuestionIndicator.isShown()) {
			commonQuestionIndicator.setVisibility(View.VISIBLE);
			myQuestionIndicator.setVisibility(View.INVISIBLE);
			needChange = true;
		}
		return needChange;
	}

	final boolean showMyQuestionTab() {
		boolean needChange = false;
		if (!myQuestionIndicator.isShown()) {
			myQuestionIndicator.setVisibility(View.VISIBLE);
			commonQuestionIndicator.setVisibility(View.INVISIBLE);
			needChange = true;
		}
		return needChange;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so a 104 result from any started activity
		// refreshes my questions.
		switch (resultCode) {
		case 104:
			// The my-questions fragment may never have been made if the user stayed on the common
			// tab.
			if (this.myQuestionFragment != null) {
				this.myQuestionFragment.refreshOnResult(resultCode);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.you_ask_my_answer_backbtn:
			AppNavigator.getInstance().finishActivity(this);
			this.finish();
			break;
		case R.id.you_ask_my_answer_ask_question:
			// Request code 103. The answer is handled by resultCode in onActivityResult.
			startActivityForResult(new Intent(this, MyAskQuestion.class), 103);
			break;
		case R.id.you_ask_my_answer_commonquestion:
			if (showCommonQuestionTab()) {
				if (this.commonQuestionFragment == null) {
					this.commonQuestionFragment = new CommonQuestionFragment(this, pocketServices);
				}
				// Each switch needs its own transaction, because a committed transaction cannot be
				// committed again.
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.you_ask_my_answer_fragment_layout, commonQuestionFragment);
				fragmentTransaction.commit();
			}
			break;
		case R.id.you_ask_my_answer_myquestion:
			if (showMyQuestionTab()) {
				if (this.myQuestionFragment == null) {
					this.myQuestionFragment = new MyQuestionFragment(this, pocketServices);
				}
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.you_ask_my_answer_fragment_layout, myQuestionFragment);
				fragmentTransaction.commit();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not made again: they take their context and services from this
		// screen, which builds its first fragment anew once the service binds.
		super.onCreate(null);
		// Calls StatService.a with the APP_START send strategy before the layout is set.
		com.baidu.mobstat.StatService.a(this, com.baidu.mobstat.SendStrategyEnum.APP_START);

		// Pushed here and removed by finishActivity on the back button, the back key, or
		// elsewhere.
		AppNavigator.getInstance().push(this);
		setContentView(R.layout.you_ask_my_answer_layout);

		backButton = (Button) this.findViewById(R.id.you_ask_my_answer_backbtn);
		askQuestionButton = (TextView) this.findViewById(R.id.you_ask_my_answer_ask_question);
		backButton.setOnClickListener(this);
		askQuestionButton.setOnClickListener(this);

		commonQuestionLayout = (RelativeLayout) this.findViewById(R.id.you_ask_my_answer_commonquestion);
		commonQuestionIndicator = (ImageView) this.findViewById(R.id.you_ask_my_answer_commonquestion_imageview);
		myQuestionLayout = (RelativeLayout) this.findViewById(R.id.you_ask_my_answer_myquestion);
		myQuestionIndicator = (ImageView) this.findViewById(R.id.you_ask_my_answer_myquestion_textview_imageview);
		commonQuestionLayout.setOnClickListener(this);
		myQuestionLayout.setOnClickListener(this);

		// BIND_AUTO_CREATE starts the service if needed. No fragment exists until the connection
		// callback runs.
		bindService(new Intent(this, PocketServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService in onCreate. It is called once per activity instance.
		unbindService(serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through AppNavigator as the back button does. Returning true stops the default
		// Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppNavigator.getInstance().finishActivity(this);
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
