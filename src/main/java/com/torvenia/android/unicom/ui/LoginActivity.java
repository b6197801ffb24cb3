/*
 * Runs the login screen: it prefills the credentials and starts the login at once, then turns the
 * login result into handler messages. `onCreate` reads saved preferences and intent extras into
 * the fields, and starts `loginSession` only when both user name and password are non-empty.
 * `LoginSession` calls back through `onResponse` or `onMessage`, which both post to `handler`.
 * `onMessage` also records the failure in the local error database, which
 * `uploadErrorLogsAndFinish` later sends as XML before closing the screen. `syncLocalData` copies
 * the lists held in `AppConfig` into the local tables, keyed by the current `ResponseEvent.uid`.
 */
package com.torvenia.android.unicom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torvenia.android.unicom.database.AccountSync;
import com.torvenia.android.unicom.database.AppDbHelper;
import com.torvenia.android.unicom.database.BrandDao;
import com.torvenia.android.unicom.database.BrandLoader;
import com.torvenia.android.unicom.database.ChannelLoader;
import com.torvenia.android.unicom.database.DataSyncContact;
import com.torvenia.android.unicom.database.DataSyncGroup;
import com.torvenia.android.unicom.database.DataSyncTrack;
import com.torvenia.android.unicom.parse.AppConfig;
import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.ui.db.ErrorDbHelper;
import com.torvenia.android.unicom.ui.db.ErrorLog;
import com.torvenia.android.unicom.utils.action.ErrorReportUploader;
import com.torvenia.android.unicom.utils.action.LoginSession;
import com.torvenia.android.unicom.utils.task.ResultListener;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.ViewIds;
import com.torvenia.res.LayoutIds;

import java.util.List;

/**
 * Acts as the `ResultListener` of its own `LoginSession`, so the login outcome comes back into
 * this activity's `onResponse` and `onMessage`.
 */
public class LoginActivity extends Activity implements ResultListener {
	Context context;
    /**
     * Stays at 320 by 480 until `onCreate` overwrites both values with the real display size.
     */
    public static int screenWidth = 320;  // 默认值
    public static int screenHeight = 480;
    
	/**
	 * Set to the most recently created instance in `onCreate` and not cleared anywhere in this
	 * class.
	 */
	public static LoginActivity instance;
	
    EditText userIdEdit;
    private EditText passwordEdit;

    private CheckBox rememberBox;
    private Button loginButton;
    SharedPreferences loginPrefs;
    
    private String userName;
    private String password;
    
    LoginSession loginSession = new LoginSession();
    
    View.OnClickListener clickListener = new LoginClickListener(this);
    
    /**
     * The result callbacks post here with `what` 0 or 1 after a response, and -100 with an "error"
     * string in the data bundle after a failure.
     */
    public Handler handler = new LoginHandler(this);
    
    /**
     * After this, the next `showProgress` skips its dismiss step, because the field is null.
     */
    static void clearProgressDialog(LoginActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * 上报本地记录的错误日志，然后关闭登录页面
     */
    static void uploadErrorLogsAndFinish(LoginActivity activity) {
        // Uses the same database file name that `onMessage` writes into, so this reads back the
        // failures recorded there.
        ErrorDbHelper errorDbHelper = new ErrorDbHelper(activity, "db_unicom_hs_error.db");
        ErrorLog errorLog = new ErrorLog(errorDbHelper);
        errorLog.openDatabase();
        Cursor cursor = errorLog.queryErrors();
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                // Two stored rows produce `<errors><error>..</error><error>..</error></errors>`,
                // each error holding opt, date, msg, uid and rid in that order; the values are
                // appended as they are.
                StringBuffer buffer = new StringBuffer("<errors>");
                cursor.moveToFirst();
                // Each pass moves to row i itself, so the loop does not rely on the earlier
                // `moveToFirst`.
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    buffer.append("<error>");
                    buffer.append("<opt>").append(cursor.getString(cursor.getColumnIndex("Error_Opt"))).append("</opt>");
                    buffer.append("<date>").append(cursor.getString(cursor.getColumnIndex("Error_Date"))).append("</date>");
                    buffer.append("<msg>").append(cursor.getString(cursor.getColumnIndex("Error_Msg"))).append("</msg>");
                    buffer.append("<uid>").append(cursor.getString(cursor.getColumnIndex("Error_Uid"))).append("</uid>");
                    buffer.append("<rid>").append(cursor.getString(cursor.getColumnIndex("Error_Rid"))).append("</rid>");
                    buffer.append("</error>");
                }
                buffer.append("</errors>");
                Log.i("上报错误日志error_xml_bf", buffer.toString());
                // The upload runs only when at least one row exists; an empty table sends nothing.
                new ErrorReportUploader(buffer.toString()).upload();
            }
        }
        cursor.close();
        errorLog.closeDatabase();
        // The screen is finished whether or not anything was uploaded.
        activity.finish();
    }
    
    /**
     * 将服务器下发的同步数据写入本地各数据表
     */
    public final void syncLocalData() {
    	// Each block below reads one array from the `AppConfig` singleton, skips it when null, and
    	// touches only its own helper's table.
    	BrandDao brandDao = new BrandDao(this);
		DataSyncContact dataSyncContact = new DataSyncContact(this);
    	ChannelLoader channelLoader = new ChannelLoader(this);
		AccountSync accountSync = new AccountSync(this);
		BrandLoader brandLoader = new BrandLoader(this);
		DataSyncGroup dataSyncGroup = new DataSyncGroup(this);
		DataSyncTrack dataSyncTrack = new DataSyncTrack(this);
		
		// Taken once from the static field so that every row stamped in this pass carries the same
		// user key.
		String userKey = ResponseEvent.uid;
        if (AppConfig.getInstance().channelInfo.secondary != null) {
			for (int i=0; i<AppConfig.getInstance().channelInfo.secondary.length; i++) {
				// A key of "0" deletes by label, any other non-null key is an upsert, and a null
				// key leaves the entry untouched.
				if (AppConfig.getInstance().channelInfo.secondary[i].getKey() != null && AppConfig.getInstance().channelInfo.secondary[i].getKey().equals("0")) {
					dataSyncContact.deleteProblemTypeByTypeId(AppConfig.getInstance().channelInfo.secondary[i].getLabel());
				}
				
				else if (AppConfig.getInstance().channelInfo.secondary[i].getKey() != null) {
					List list = dataSyncContact.getProblemTypesByTypeId(AppConfig.getInstance().channelInfo.secondary[i].getLabel());
					// The update runs once per matching row with the same arguments, so three
					// existing rows mean three identical updates; with no match, the whole entry
					// is inserted instead.
					if (list.size() > 0) {
						for (int j=0; j<list.size(); j++) {
							dataSyncContact.updateProblemType(AppConfig.getInstance().channelInfo.secondary[i].getLabel(), AppConfig.getInstance().channelInfo.secondary[i].getDescription(), AppConfig.getInstance().channelInfo.secondary[i].getValue());
				    	}
					} 
					else {
						dataSyncContact.insertProblemType(AppConfig.getInstance().channelInfo.secondary[i]);
					}
				}
			}
        }
		
		
		// These entries are stamped with the user key and inserted without first checking for
		// existing rows.
		if (AppConfig.getInstance().channelInfo.primary != null) {
			for (int i=0; i<AppConfig.getInstance().channelInfo.primary.length; i++) {
				AppConfig.getInstance().channelInfo.primary[i].setValue(userKey);
				brandDao.insertType(AppConfig.getInstance().channelInfo.primary[i]);
			}
		}
		if (AppConfig.getInstance().userInfo.errors != null) {//跟进表
			for (int i=0; i<AppConfig.getInstance().userInfo.errors.length; i++) {
				// Here the title selects the action: "0" deletes by detail, "1" stamps the summary
				// with the user key and then upserts, and any other title is ignored.
				if (AppConfig.getInstance().userInfo.errors[i].getTitle() != null && AppConfig.getInstance().userInfo.errors[i].getTitle().equals("0")) {
					dataSyncTrack.deleteSbType(AppConfig.getInstance().userInfo.errors[i].getDetail());								
					
				} 
				else if (AppConfig.getInstance().userInfo.errors[i].getTitle() != null && AppConfig.getInstance().userInfo.errors[i].getTitle().equals("1")) {
					AppConfig.getInstance().userInfo.errors[i].setSummary(userKey);
					// Rows are matched by detail; an update writes note and subtitle, and an
					// insert passes detail, note and subtitle as separate values, not the whole
					// entry.
					List list = dataSyncTrack.listSbTypesById(AppConfig.getInstance().userInfo.errors[i].getDetail());
					if (list.size() > 0) {
						for (int j=0; j<list.size(); j++) {
							String id = AppConfig.getInstance().userInfo.errors[i].getDetail();
							String content = AppConfig.getInstance().userInfo.errors[i].getNote();
							String time = AppConfig.getInstance().userInfo.errors[i].getSubtitle();
							AppConfig.getInstance().userInfo.errors[i].getSummary();
							dataSyncTrack.updateSbType(id,content,time);
						}
					} else {
						dataSyncTrack.insertSbType(AppConfig.getInstance().userInfo.errors[i].getDetail(), AppConfig.getInstance().userInfo.errors[i].getNote(), AppConfig.getInstance().userInfo.errors[i].getSubtitle());
					}
				}
			}
		}
    	// Like the primary list, each contact gets the user key as its code and is inserted
    	// unconditionally.
    	if (AppConfig.getInstance().channelInfo.contacts != null) {
  			for (int i=0; i<AppConfig.getInstance().channelInfo.contacts.length; i++) {
				AppConfig.getInstance().channelInfo.contacts[i].setCode(userKey);
				channelLoader.insertBrand(AppConfig.getInstance().channelInfo.contacts[i]);
			}
    	}
		
		// Same delete-or-upsert rule as the secondary list, but the name carries the "0" marker
		// and the address is the row id.
		if (AppConfig.getInstance().channelInfo.backupContacts != null) {
			for (int i=0; i<AppConfig.getInstance().channelInfo.backupContacts.length; i++) {
				if (AppConfig.getInstance().channelInfo.backupContacts[i].getName() != null && AppConfig.getInstance().channelInfo.backupContacts[i].getName().equals("0")) {
					accountSync.deleteBroductBrandByBrandId(AppConfig.getInstance().channelInfo.backupContacts[i].getAddress());							
				} 
				else if (AppConfig.getInstance().channelInfo.backupContacts[i].getName() != null) {
					List list = accountSync.getBroductBrandsByBrandId(AppConfig.getInstance().channelInfo.backupContacts[i].getAddress());
					if (list.size()>0) {
						for (int j=0; j<list.size(); j++) {
							accountSync.updateBroductBrand(AppConfig.getInstance().channelInfo.backupContacts[i].getAddress(), AppConfig.getInstance().channelInfo.backupContacts[i].getPhone(), AppConfig.getInstance().channelInfo.backupContacts[i].getEmail(), AppConfig.getInstance().channelInfo.backupContacts[i].getCode());
						}
					} else {
						accountSync.insertBroductBrand(AppConfig.getInstance().channelInfo.backupContacts[i]);
					}
				}
			}
		}
		
		
		// Same rule again, applied through the group helper's table.
		if (AppConfig.getInstance().channelInfo.backupCustomers != null) {
			for (int i=0; i<AppConfig.getInstance().channelInfo.backupCustomers.length; i++) {						
				if (AppConfig.getInstance().channelInfo.backupCustomers[i].getName() != null && AppConfig.getInstance().channelInfo.backupCustomers[i].getName().equals("0")) {
					dataSyncGroup.deleteProductModelByModelId(AppConfig.getInstance().channelInfo.backupCustomers[i].getAddress());							
				}
				else if (AppConfig.getInstance().channelInfo.backupCustomers[i].getName() != null) {
					List list = dataSyncGroup.getProductModelsByModelId(AppConfig.getInstance().channelInfo.backupCustomers[i].getAddress());
					if (list.size()>0) {
						for (int j=0; j<list.size(); j++) {
							dataSyncGroup.updateProductModel(AppConfig.getInstance().channelInfo.backupCustomers[i].getAddress(), AppConfig.getInstance().channelInfo.backupCustomers[i].getPhone(), AppConfig.getInstance().channelInfo.backupCustomers[i].getEmail(), AppConfig.getInstance().channelInfo.backupCustomers[i].getCode());
						}
					} else {
						dataSyncGroup.insertProductModel(AppConfig.getInstance().channelInfo.backupCustomers[i]);
					}
				}
			}
		}
    	// The model list: replaceAllModels applies channelInfo.customers ("0" deletes, others insert).
    	if (AppConfig.getInstance().channelInfo.customers != null) {
			CustomerInfo[] customers = AppConfig.getInstance().channelInfo.customers;
			brandLoader.replaceAllModels();
		}
    }
	
    /**
     * The remember choice is applied before the priority is read, so the stored user id reflects
     * the checkbox even when the login code is not one of those handled below.
     */
    @Override
	public final void onResponse(ResponseEvent responseEvent) {
	    Message message = new Message();
	// The remembered id is saved or cleared whatever the login code was. Clearing removes every
	// key in loginMessage, so it runs before the handler stores the password.
	SharedPreferences.Editor editor = loginPrefs.edit();
	if (rememberBox.isChecked()) {
	    editor.putString("userId", userIdEdit.getText().toString());
	    editor.commit();
	} else {
	    editor.clear();
	    editor.commit();
		}

	    // Priority 10 posts `what` 0 and 34 posts `what` 1; any other priority posts a fresh
	    // message whose `what` keeps its default of 0, the same as 10.
	    switch (responseEvent.getPriority()) {
	        case 10:
	            message.what = 0;
	            handler.sendMessage(message);
	            break;
	        case 34:
	            message.what = 1;
	            handler.sendMessage(message);
	            break;
	        default:
	            handler.sendMessage(message);
    }
  }
	
    @Override
    public final void onMessage(String errorInfo) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("error", errorInfo);
        message.what = -100;
        // The dialog is closed here, not by the handler; this assumes `showProgress` ran first, as
        // `onCreate` does before `execute`.
        progressDialog.dismiss();
        message.setData(bundle);
        handler.sendMessage(message);
        // The row saved here carries the operation label, the current time, the error text, the
        // current uid and an empty rid, which are the five columns `uploadErrorLogsAndFinish`
        // exports.
        ErrorDbHelper errorDbHelper = new ErrorDbHelper(this, "db_unicom_hs_error.db");
    	ErrorLog errorMessage = new ErrorLog(errorDbHelper);
    	errorMessage.openDatabase();
    	long time = System.currentTimeMillis();
    	errorMessage.insertError("登录页面进行登录操作", AppUtils.getCurrentTime(), errorInfo, ResponseEvent.uid, "");
    	errorMessage.closeDatabase();
    }
    
    
    /**
     * Holds at most one dialog; `showProgress` replaces it and `clearProgressDialog` drops it.
     */
    ProgressDialog progressDialog;

    /**
     * Dismisses any dialog already showing before creating a new one, so repeated calls never
     * stack dialogs.
     */
    public final void showProgress(String message) {
        if (progressDialog != null) {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a touch outside cannot; the button labelled for cancel is
        // handled by `LoginDialogDismissListener`.
        progressDialog.setCancelable(true);
        progressDialog.setButton("取消", new LoginDialogDismissListener(this));
        progressDialog.show();
    }

 
    /**
     * The order matters: the layout and listener are set before views are looked up, and the
     * fields are filled before the automatic login reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){      
        super.onCreate(savedInstanceState);
        
        //   得到携带的数据   
        Bundle bundle = this.getIntent().getExtras();   
        // Extras are optional; without them the saved preference values stay in the fields.
        if(bundle != null){
        	userName = bundle.getString("name");
        	password = bundle.getString("password");
        }
        
        setContentView(LayoutIds.login);
        loginSession.setListener(this);
        context = this;
        instance = this;
        
        DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenHeight = dm.heightPixels;
	    screenWidth = dm.widthPixels;
        
       
        
        // "flag1" moves from "-1" (absent) to "1" and then to "0", so the database is opened once
        // per install.
        SharedPreferences dbFlagPrefs = getSharedPreferences("flag1", MODE_PRIVATE);    //只调用一次数据库
	   	SharedPreferences.Editor editor0 = dbFlagPrefs.edit();
	   	String str0 = dbFlagPrefs.getString("flag1", "-1");
	   	if(str0.equals("-1")){
	   		editor0.putString("flag1", "1");
	   		editor0.commit();
	   	}
 		
		// If the process stops after "1" is committed but before "0" is, the next launch opens the
		// database again.
		String str = dbFlagPrefs.getString("flag1", "-1");
		if(str.equals("1")){
			AppDbHelper dbHelper = new AppDbHelper(this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.close();
			editor0.putString("flag1", "0");
	   		editor0.commit();
		}
        
	    
        userIdEdit = (EditText) findViewById(ViewIds.userIdEdit);
        passwordEdit = (EditText) findViewById(ViewIds.passwordEdit);

        loginPrefs = getSharedPreferences("loginMessage", MODE_PRIVATE);
        loginButton = (Button)findViewById(ViewIds.loginButton);
        loginButton.setOnClickListener(clickListener);
        
        rememberBox = (CheckBox)findViewById(ViewIds.rememberBox);  
        // Saved values are shown first, and non-empty intent extras then overwrite them.
        userIdEdit.setText(loginPrefs.getString("userId", ""));
        passwordEdit.setText(loginPrefs.getString("password", ""));
        //发送启动活动传递的值
        if(userName != null && !userName.equals("")){
        	userIdEdit.setText(userName);
        }
        if(password != null && !password.equals("")){
        	passwordEdit.setText(password);
        }
		// Only a stored user id ticks the box; a user name that came from the extras does not.
		if(!loginPrefs.getString("userId","").equals("")){
			rememberBox.setChecked(true);
		}
 
		// Resets the "shaomiao" preference to an empty string on every start of this screen.
		SharedPreferences scanPrefs = getSharedPreferences("shaomiao", MODE_PRIVATE);   
		SharedPreferences.Editor editor = scanPrefs.edit();
		editor.putString("shaomiao", "");
		editor.commit();
		
		// The stored update date, or "" when none is stored, is handed to the session along with
		// the current field text.
		SharedPreferences updatePrefs = this.getSharedPreferences("upDate", MODE_PRIVATE);
		loginSession.updateDate = updatePrefs.getString("upDate", "");
		loginSession.username = userIdEdit.getText().toString();
        loginSession.password = passwordEdit.getText().toString();
        // An empty name or password only shows a toast, and no request is sent; the user must then
        // use the login button.
        if(loginSession.username == null || loginSession.username.equals("")){
	         Toast.makeText(LoginActivity.this, "用户名不能为空!", 2).show();
	     }else if(loginSession.password == null || loginSession.password.equals("")){
	         Toast.makeText(LoginActivity.this, "密码不能为空!", 2).show();
	     }else{
	         // The dialog must exist before `execute`, because `onMessage` dismisses it when the
	         // login fails.
	         showProgress("正在登录，请稍后…");
	         loginSession.execute();
	     }
    }
    
}
