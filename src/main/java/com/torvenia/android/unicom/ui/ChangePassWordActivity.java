/*
 * Validates the three password fields on submit and checks the old password against the one stored
 * in the "loginMessage" preferences. When every check passes, it shows a progress dialog and runs
 * ChangePasswordAction with the new password. The action reports back through onResponse and
 * onMessage, which turn the outcome into messages for ChangePassWordHandler, so the UI reacts on
 * the handler side. onCreate must run first because it creates the action and wires the buttons
 * that onClick relies on.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.action.ChangePasswordAction;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;
import com.torvenia.res.LayoutIds;

/**
 * 修改密码界面
 */
public class ChangePassWordActivity extends Activity implements View.OnClickListener,ResultListener 
{
   
	EditText oldPasswordEdit;		//原来密码输入框
	EditText newPasswordEdit;		//新密码输入框
	EditText confirmPasswordEdit;	//确认密码输入框
	
	String oldPassword;       		//原来密码
	String newPassword;		  		//新密码
	String confirmPassword;	  		//确认密码
	
	ImageView submitButton;	   		//提交按钮
	ImageView backButton;			//返回按钮
	ProgressDialog progressDialog;	//正在修改密码对话框
	ChangePasswordAction passwordModifier;   //密码修改业务

	
	/**
	 * Receives what 1 when a priority-11 response arrives and what -100 with an "error" string on
	 * failure; both are posted from the listener callbacks below.
	 */
	Handler handler=new ChangePassWordHandler(this);
	
	@Override
	public void onClick(View v) {
		if(v.getId()==ViewIds.submitButton)
		{
			AppUtils.playAnimation(this, submitButton, AnimIds.buttonClick);
			// Each input is trimmed before checking, so a field holding only spaces is treated as
			// empty.
			oldPassword=oldPasswordEdit.getText().toString().trim();
			newPassword=newPasswordEdit.getText().toString().trim();
			confirmPassword=confirmPasswordEdit.getText().toString().trim();
			
			if(oldPassword==null||oldPassword.equals(""))
			{
				Toast.makeText(ChangePassWordActivity.this, "原来密码不能为空!", 700).show();
				return;
			}
			else if(newPassword==null||newPassword.equals(""))
			{
				Toast.makeText(ChangePassWordActivity.this, "新密码不能为空!", 700).show();
				return;
			}
			else if(confirmPassword==null||confirmPassword.equals(""))
			{
				Toast.makeText(ChangePassWordActivity.this, "确认密码不能为空!", 700).show();
				return;
			}
			else if(!newPassword.equals(confirmPassword))
			{
				// When the two new entries differ, the method returns here with no message and no
				// request started.
				return;
			}
			//两次输入密码一致,开始匹配原来密码
			else
			{
				// The current password is read from the "password" key of the private
				// "loginMessage" preferences, so this check requires that value to have been
				// stored there beforehand.
				SharedPreferences pref = this.getSharedPreferences("loginMessage",Context.MODE_PRIVATE);
				String password=pref.getString("password", null);
				//原来密码错误
				if(!password.equals(oldPassword))
				{
					Toast.makeText(ChangePassWordActivity.this, "原密码错误!", 700).show();
					return;
				}
				//密码是否为系统默认密码
				else if("666666".equals(confirmPassword))
				{
					// The default-password check runs before the length check, so "666666" gets
					// this message even though it is six characters long.
					Toast.makeText(ChangePassWordActivity.this, "密码不能为系统默认密码!", 1000).show();
					return;
				}
				//密码长度小于6位
				else if(confirmPassword.length()<6)
					Toast.makeText(ChangePassWordActivity.this, "密码至少是六位!", 1000).show();
				//原来密码正确,开始修改
				else
				{
					// A fresh cancelable dialog is built on every submit, with BackKeyListener
					// handling key presses while it is open.
					progressDialog = null;
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("正在修改密码,请稍后...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
					progressDialog.setOnKeyListener(new BackKeyListener(this));
					progressDialog.show();
					
					//修改密码业务
					passwordModifier.password=newPassword;
					// newPassword is assigned just above, and this activity is registered as the
					// listener before execute, so the result reaches onResponse or onMessage here.
					passwordModifier.setListener(this);
					passwordModifier.execute();
				}
			}
		}
		else if(v.getId()==ViewIds.backButton)
		{
			AppUtils.playAnimation(this, backButton, AnimIds.buttonClick);
			// Back explicitly starts MainPageActivity and finishes this activity, instead of only
			// closing it.
			Intent intent=new Intent(ChangePassWordActivity.this,MainPageActivity.class);
			startActivity(intent);
			this.finish();
		}
		
	}
	
	

	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.changePassword);
		
		// The action is created once here and reused by every submit.
		passwordModifier=new ChangePasswordAction();
		
		submitButton=(ImageView)findViewById(ViewIds.submitButton);
		backButton=(ImageView)findViewById(ViewIds.backButton);
		oldPasswordEdit=(EditText)findViewById(ViewIds.oldPasswordEdit);
		newPasswordEdit=(EditText)findViewById(ViewIds.newPasswordEdit);
		confirmPasswordEdit=(EditText)findViewById(ViewIds.confirmPasswordEdit);
		
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		
	}
	
	protected void onDestroy() 
	{
		super.onDestroy();
	}



	protected void onResume()
	{
		super.onResume();
	}

	
	@Override
	public final void onResponse(ResponseEvent event)
	{   
		// Only priority 11 is acted on, and it becomes what 1 for the handler; any other priority
		// is ignored.
		switch(event.getPriority())
		{
		   case 11:
		   {
			   handler.sendEmptyMessage(1);
			   break;
		   }
		}
	}



	@Override
	public final void onMessage(String message) {
		Message msg=new Message();
		Bundle  bundle=new Bundle();
		bundle.putString("error", message);
		// 100 * (-1) gives -100, which marks an error for the handler, with the text under
		// "error". The dialog is dismissed here because it was shown before execute.
		msg.what=100*(-1);
		progressDialog.dismiss();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}


	
	
}
