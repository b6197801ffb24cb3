/*
 * Personal center screen that shows the stored nickname, a badge with the count of new messages,
 * and entries to notifications, collections, questions, answer records and a login screen.
 * onRequestStart asks the server for a summary. onResponse then shows or hides the badge and keeps
 * the answer-records URL for a later click. While resumed, the screen listens for the action that
 * NotifyCenterAcrivity broadcasts when a message is opened, and requestMessageCount re-fetches the
 * summary with the flag set to false. Logging out blanks the stored login keys and finishes with
 * result 104.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.AnswerSummary;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.torvenia.android.unicom.ui.LoginActivity;
import com.torvenia.common.LogTag;

import org.json.JSONException;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	static final String logTag = LogTag.tagFor(PersonalCenterActivity.class);
	private Button backButton;
	private Button exitButton;
	private LinearLayout systemNotifyLayout;
	private TextView notifyMessageText;
	private LinearLayout mySellLayout;
	private LinearLayout myQuestionLayout;
	private TextView usernameText;
	private LinearLayout answerRecordLayout;
	/**
	 * Built with this activity. It is registered in onResume for the refresh action and
	 * unregistered in onDestroy.
	 */
	MessageReceiver messageReceiver;
	private LinearLayout myCollectLayout;
	
	/**
	 * 进入问答记录的URL
	 */
	private String recordUrl ;

	// 刷新消息数量
	static void requestMessageCount(PersonalCenterActivity activity) {
		// Passes false for the video flag; onRequestStart passes true, and that argument is the
		// only difference between the two requests.
		activity.fetchMessageCount(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_center);
		messageReceiver = new MessageReceiver(this);
		backButton = (Button) this.findViewById(R.id.personal_center_back_btn);
		exitButton = (Button) this.findViewById(R.id.personal_layout_exit_btn);
		usernameText = (TextView)this.findViewById(R.id.personal_center_login_username);
		systemNotifyLayout = (LinearLayout) this.findViewById(R.id.personal_center_system_norify_linear);
		notifyMessageText = (TextView)this.findViewById(R.id.personal_center_system_notify_message_text);
		myCollectLayout = (LinearLayout) this.findViewById(R.id.personal_my_collect_linear);
		myQuestionLayout = (LinearLayout) this.findViewById(R.id.personal_my_question_linear);
		answerRecordLayout = (LinearLayout)this.findViewById(R.id.personal_layout_answer_record_linear);	
		mySellLayout = (LinearLayout) this.findViewById(R.id.personal_layout_my_sell_linear);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		systemNotifyLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myQuestionLayout.setOnClickListener(this);
		answerRecordLayout.setOnClickListener(this);
		mySellLayout.setOnClickListener(this);
		// Empty string when no nickname is stored, for example after logout.
		usernameText.setText(prefs.getString("nicknamekey", ""));
	}

	/*
	 * 获取查看消息所需参数
	 */
	private void fetchMessageCount(boolean video) {
		// Sends the stored user code, or AppDefaults.defaultValue when it is absent, along with
		// the video flag. The reply reaches onResponse.
		pocketServices.fetchMyCenter(this, this,
				prefs.getString("usercodekey", AppDefaults.defaultValue), video);
	}

	@Override
	public final void onRequestStart() {
		fetchMessageCount(true);
	}

	@Override
	public final void onProgress(int percent) {
	}

	@Override
	public final void onResponse(String responseText, int requestFlag)
			throws JSONException {
		ResponseParser responseParser = new ResponseParser();
		AnswerSummary answerSummary = responseParser
				.parseAnswerSummary(responseText);
		// A count of zero hides the badge. Any other count shows it; for example, 3 gives the text
		// 3条新信息.
		if (answerSummary.msgCount == 0) {
			notifyMessageText.setVisibility(View.GONE);
		}else {
			// Shows the badge again if an earlier response hid it.
			if (notifyMessageText.getVisibility()==View.GONE) {
				notifyMessageText.setVisibility(View.VISIBLE);
			}
			notifyMessageText.setText(answerSummary.msgCount+"条新信息");
		}
		recordUrl = answerSummary.answerRecordsUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_center_back_btn:
			finish();
			break;
		case R.id.personal_center_system_norify_linear:
			startActivity(new Intent(this, NotifyCenterAcrivity.class));
			break;
		case R.id.personal_my_collect_linear:
			startActivity(new Intent(this, MyCollectActivity.class));
			break;
		case R.id.personal_my_question_linear:
			Intent intent = new Intent(this, YouAskMyAnswerActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.personal_layout_answer_record_linear:
			Intent uri = new Intent(this, LookForAnswerActivity.class);
			// Passes whatever URL the last summary response carried, which may still be null.
			uri.putExtra("htmlurl", recordUrl);
			uri.putExtra("activity.action", "com.sl.pocketbook.activity.PersonalCenterActivity");
			startActivity(uri);
			break;
		case R.id.personal_layout_my_sell_linear:
			// Passes the stored user code and password to LoginActivity as extras. Either missing
			// value falls back to AppDefaults.defaultValue.
			Intent toLogin = new Intent();
			toLogin.setClass(this, LoginActivity.class);
			System.out.println("user:"+prefs.getString("usercodekey", AppDefaults.defaultValue));
			toLogin.putExtra("name", prefs.getString("usercodekey", AppDefaults.defaultValue));
			toLogin.putExtra("password", prefs.getString("usepasswordkey", AppDefaults.defaultValue));
			startActivity(toLogin);		
			break;
		case R.id.personal_layout_exit_btn:
			// Blanks the keys instead of removing them, so later reads get empty strings.
			// usepasswordkey is not in this list and keeps its value.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("islogin", "");
			editor.putString("usercodekey", "");
			editor.putString("nicknamekey", "");
			editor.putString("province", "");
			editor.putString("mobilekey", "");
			editor.commit();
			// Result code 104 reports the logout to the screen that started this one for a result.
			setResult(104);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only for the actionrefeshpersonalcenter action, which
		// NotifyCenterAcrivity.onItemClick sends.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("actionrefeshpersonalcenter");
		registerReceiver(messageReceiver, intentFilter);
	}
}
