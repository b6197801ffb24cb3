/*
 * Lets the user type a question and send it through pocketServices.submitQa. onResponse checks the
 * reply, shows a toast, sets result 104 and closes the screen. The back and home buttons hide the
 * soft keyboard before leaving.
 */
package com.sl.pocketbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.sl.pocketbook.R;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppDefaults;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;

import org.json.JSONException;

public class MyAskQuestion extends BaseActivity implements View.OnClickListener{

	private final static String logTag=LogTag.tagFor(MyAskQuestion.class);
	private EditText questionEdit;
	/**
	 * 提交
	 */
	private Button commitButton;
	
	/**
	 * 返回按钮
	 */
	private Button backButton;
	

	/**
	 * 返回首页按钮
	 */
	private Button homeButton=null;
	
	@Override
	public final void onRequestStart() {
		
	}

	@Override
	public final void onProgress(int progress) {
		
	}

	@Override
	public final void onResponse(String responseText, int code) throws JSONException {
		// The toast, result and finish happen only when verifyResponseStatus returns normally;
		// anything it throws leaves the screen open.
		Log.d(logTag, "responseText:"+responseText);
		
		ResponseParser rp=new ResponseParser();
		
		rp.verifyResponseStatus(responseText);
		
		showToast("提问成功");
		// 104 tells the caller, YouAskMyAnswerActivity, to refresh my questions.
		setResult(104);
		finish();
	}

	@Override
	public void onClick(View view) {
		InputMethodManager manager =null;
		
		switch(view.getId()){
		case R.id.my_ask_question_commit_btn:
			try{
				// Empty or whitespace-only input is refused with a toast through the catch below.
				// The text that is sent is not trimmed, so " hi " goes out with its spaces.
				if(questionEdit==null || questionEdit.getText().toString().trim().equals("")){
					throw new IllegalArgumentException("请输入问题内容");
				}
				pocketServices.submitQa(this, 
						this,
						prefs.getString("usercodekey", AppDefaults.defaultValue),
						questionEdit.getText().toString());
			}catch(Exception e){
				showToast(e.getMessage());
			}
			break;
		case R.id.my_ask_question_backbtn:
			// The keyboard is hidden through the focused view's window token before the screen
			// closes.
			manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.my_ask_home:
			manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Asks AppNavigator to finish activities until MainActivity, then finishes this one.
			AppNavigator.finishUntil(MainActivity.class.getName());
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_aks_question_layout);
		
		backButton=(Button) findViewById(R.id.my_ask_question_backbtn);
		commitButton=(Button) findViewById(R.id.my_ask_question_commit_btn);
		questionEdit=(EditText) findViewById(R.id.my_ask_question_layout_edittext);
		
		homeButton=(Button) findViewById(R.id.my_ask_home);
		homeButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the layout is laid out
		// again in the space above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
