/*
 * Login screen that checks the employee ID and password fields are filled and sends them to the
 * login service. On success it stores the credentials in shared preferences and returns result 102
 * with the user code. The service reply is a comma-separated string, and its first field decides
 * the outcome. On failure, the second field is shown as a toast.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sl.pocketbook.R;
import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.util.Logger;
import com.torvenia.common.AppNavigator;
import com.torvenia.common.LogTag;

public class PocketBookLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String logTag = LogTag.tagFor(PocketBookLoginActivity.class);
	
	private EditText employeeIdEdit = null;
	private EditText passwordEdit = null;
	private Button loginButton;
	private String employeeId;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		employeeIdEdit = (EditText)this.findViewById(R.id.login_layout_employeeID_edit);
		passwordEdit = (EditText)this.findViewById(R.id.login_layout_password_edit);
		loginButton = (Button) this.findViewById(R.id.login_layout_login_btn);
		loginButton.setOnClickListener(this);
	
	}
	
	/**
	 * 检测是否输入 为空
	 * 
	 * @param editText
	 * @param message
	 * @throws IllegalArgumentException
	 */
	private static boolean requireNonEmpty(EditText editText, String message) {
		// A null view or empty text throws with the given message, which onClick shows as a toast.
		// Text made only of spaces passes the check.
		if (editText == null || editText.getText().toString().equals(""))
			throw new IllegalArgumentException(message);

		return true;
	}

	@Override
	public final void onRequestStart() {

	}

	@Override
	public final void onProgress(int percent) {

	}

	@Override
	public final void onResponse(String responseText, int requestFlag) {
		AppConfig.loggedIn = false;
		Logger.debug(logTag,"responseText:::"+responseText);
		 String[] results = responseText.split(",");
		 
		 // Any first field other than "0" counts as success, for example "1,ok". A reply of
		 // "0,msg" shows msg. A failure reply with no comma makes results[1] throw
		 // ArrayIndexOutOfBoundsException.
		 if(!results[0].equals("0"))
		 {
		
		    SharedPreferences.Editor editor=prefs.edit();
			// Sets islogin to "200" and saves the typed ID and password. The nickname key also
			// gets the employee ID.
			editor.putString("islogin", "200");			
			editor.putString("usercodekey", employeeIdEdit.getText().toString());
			editor.putString("usepasswordkey", passwordEdit.getText().toString());
			editor.putString("nicknamekey", employeeIdEdit.getText().toString());
			editor.commit();
			loginButton.setClickable(true);
			Intent intent0 = new Intent();
			intent0.putExtra("userCode", employeeIdEdit.getText().toString());
			// Result code 102 carries the user code back to the caller in the userCode extra.
			setResult(102,intent0);
			AppNavigator.getInstance().finishActivity(this);
	        finish();
		 }
		else 
		{
			showToast(results[1]);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_layout_login_btn:
			try {
				// Each check throws before the next field is read, so only the first empty field's
				// message is shown and no request is sent.
				requireNonEmpty(employeeIdEdit, "请输入员工编号");
				employeeId = employeeIdEdit.getText().toString();
				requireNonEmpty(passwordEdit, "请输入密码");
				password = passwordEdit.getText().toString();
				
				pocketServices.login(this, this, employeeId, password);
			} catch (Exception e) {
				showToast(e.getMessage());
			}

			break;
		
        default:
		break;
		}		
	
	}
}
