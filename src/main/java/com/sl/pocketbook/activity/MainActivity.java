/*
 * Runs the home screen: a banner carousel, a grid of module tiles with badges, a title bar and a
 * notice strip. onCreate starts or stops push work, sizes the banner to half the screen width,
 * splits the remaining height into three rows and wires each tile to onClick. Login state is read
 * from the shared prefs into loginState, and onClick gates most modules on it by throwing, so that
 * its catch shows the message as a toast. requestHomeNotice calls
 * pocketServices.fetchHomepageInfo, onResponse turns a parsed response into badges and the notice
 * strip, and onNewIntent can raise single badges.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.sl.pocketbook.R;
import com.sl.pocketbook.adapter.BannerAdapter;
import com.sl.pocketbook.bean.HomeNoticeBean;
import com.sl.pocketbook.parser.json.ResponseParser;
import com.sl.pocketbook.util.AppConfig;
import com.sl.pocketbook.util.AppDefaults;
import com.sl.pocketbook.util.AppUtils;
import com.torvenia.android.unicom.ui.LoginActivity;
import com.torvenia.control.CircleFlowIndicator;
import com.torvenia.control.ViewFlow;
import com.torvenia.push.PushSettings;
import com.torvenia.common.LogTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	
	static final String logTag=LogTag.tagFor(MainActivity.class);

	/**
	 * Badge overlays on the module tiles; onResponse shows or hides them from the response counts,
	 * and most tiles hide their own badge when opened.
	 */
	private FrameLayout newProductFlag;
	private FrameLayout sellClassRoomFlag;
	private FrameLayout lookForAnswerFlag;
	private FrameLayout youAskMyAnswerFlag;
	private FrameLayout companyNewsFlag;
	/**
	 * Unread-message badge on the title bar; unlike the tile badges it is hidden with GONE, and
	 * newMessageText holds its count.
	 */
	private FrameLayout newMessageFlag;
	private FrameLayout heyuejiSummaryFlag;
	
	private TextView newMessageText;
	
	private ViewFlow viewFlow;//Banner控件
	
	private CircleFlowIndicator flowIndicator;//点标
	
	/**
	 * 视图流控件的适配器
	 */
	private BannerAdapter bannerAdapter;
	
	private LinearLayout includeLayout;//个人资料，搜索，更多
	private RelativeLayout viewFlowLayout;//Banner的最外层布局
	private RelativeLayout productLibraryLayout;//产品库
	private RelativeLayout sellClassRoomLayout;//销售课堂
	private RelativeLayout heyuejiLayout;//合约机
	private RelativeLayout appRecommendLayout;//APP推荐
	private RelativeLayout lookForAnswerLayout;//我要提问
	private RelativeLayout youAskLayout;//我问他答
	private RelativeLayout logoutLayout;//注销系统
	private RelativeLayout companyNewsLayout;//公司新闻
	private RelativeLayout industryNewsLayout;//行业动态
	private LinearLayout notifyLayout;
	private TextView notifyTextView;
	
	private Button userButton;//个人资料
	private Button searchButton;//搜索
	private Button settingButton;//更多
	private LinearLayout llOne,llTwo,llThree;//三个母版LinearLayout
	PushReceiver pushReceiver;

	private int loginState;//判断是否登陆 1为登陆 0为未登陆
	/**
	 * Detail link from the last parsed response, opened when the notice strip is tapped; it stays
	 * empty until a response arrives.
	 */
	private String notifyUrl="";
	
	/**
	 * 内容部分的高度
	 */
	private int contentHeight;
	
	/**
	 * Time in ms of the last Back press that showed the exit toast; starting at 0 means the first
	 * press shows the toast.
	 */
	private long lastBackTime=0;
	/**
	 * Set once the exit animation has started, so later Back presses inside the 2000 ms window do
	 * not start it again; cleared when a press outside the window shows the toast.
	 */
	private boolean exitAnimating=false;

	/**
	 * Shows a badge only if it is INVISIBLE; a badge in any other state, including GONE, is left
	 * as it is.
	 */
	private static void refreshBadge(FrameLayout flag){
		if(flag.getVisibility()==View.INVISIBLE){
			flag.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the sign of count matters: 3 shows the badge, while 0 or -1 makes it INVISIBLE, which
	 * keeps its space in the layout. The number itself is not displayed.
	 */
	private static void updateBadgeCount(FrameLayout view,int count){
		if(count>0){
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Turns a VISIBLE badge INVISIBLE and leaves a GONE or INVISIBLE badge untouched.
	 */
	private static void hideBadge(FrameLayout view){
		if(view.getVisibility()==View.VISIBLE){
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 刷新登陆状态
	 */
	private void refreshLoginState(){
		// The prefs are re-read first. Only the logged-out case changes the UI here: the message
		// badge is dropped and the user button becomes a plain 登录 text button. The logged-in look
		// is set in onActivityResult, and any exception ends as a toast.
		try{
			loadLoginState();
			if(isLoggedIn()==false){
				if(newMessageFlag.getVisibility()==View.VISIBLE){
					newMessageFlag.setVisibility(View.GONE);
				}
				userButton.setBackgroundResource(R.color.transparent);
				userButton.setText("登录");
			}
		}catch(Exception e){
			showToast(e.getMessage());
		}
	}
	
	/**
	 * 验证未登录的异常
	 */
	private static void throwNotLoggedIn(){
		// onClick relies on this exception: its catch shows the message as a toast, and no
		// activity is started.
		throw new IllegalArgumentException("您还没有登录，无法查看该模块");
	}
	
	/**
	 * 判断是否已经登陆
	 */
	@Override
	public boolean isLoggedIn(){
		return loginState==1;
	}
	
	/**
	 * 加载登陆状态，只读取，不登陆
	 */
	private void loadLoginState(){
		// A missing key reads as the empty string, so a fresh install counts as logged out, as
		// does any value other than exactly 200.
		if(prefs.getString("islogin", "").equals("200")){
			loginState=1;
		}else{
			loginState=0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 102 is handled as a login: state is re-read, notifications are switched on in
		// prefs, the home request is made and the user button takes the personal-centre icon.
		// Result 104 is handled as a logout. Any other code only reaches super.
		if(resultCode == 102){
			try{
				loadLoginState();
				prefs.edit().putString("notifyoffonkey", "notifyon").commit();
				if(prefs.getString("notifyoffonkey", "notifyoff").equals("notifyon"))
				{
					try{
						requestHomeNotice();
					}catch (Exception e) {
						showToast(e.getMessage());
					}
				}
			}catch(Exception e){
				showToast(e.getMessage());
			}
			// These two lines run even when the request above failed, so the button takes the
			// logged-in look after any 102 result.
			userButton.setBackgroundResource(R.drawable.personal_home_selector);
			userButton.setText("");
		}else if(resultCode == 104){
			// refreshLoginState resets the user button and the message badge; the notice strip is
			// then hidden and push work is stopped.
			refreshLoginState();
			notifyLayout.setVisibility(View.INVISIBLE);
			PushManager.stopWork(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// One catch covers every branch, so throwNotLoggedIn and any failure to start an activity
		// both end up as a toast.
		try{
			Intent intent ;
			
			switch (view.getId()) {
			case R.id.title_user_btn://个人中心
				
				// Logged in opens the personal centre with request 105, logged out opens the login
				// screen with request 101; the results of both come back through onActivityResult.
				if(isLoggedIn()){
					newMessageFlag.setVisibility(View.GONE);
					
					intent = new Intent(this,PersonalCenterActivity.class);
					startActivityForResult(intent, 105);
				}else{
					intent = new Intent(this,PocketBookLoginActivity.class);
					startActivityForResult(intent, 101);
				}
				
				break;

			case R.id.activity_main_company_news_relative://公司新闻
				if(isLoggedIn()){
					hideBadge(companyNewsFlag);
					
					intent=new Intent(this,CompanyNewsActivity.class);
					startActivity(intent);
				}else{
					throwNotLoggedIn();
				}
				
				break;
			case R.id.activity_main_logout_system_relative://注销系统
				if(isLoggedIn()){
					// Passes the stored user code and password as extras; a missing pref gives an
					// empty string.
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					intent.putExtra("name", prefs.getString("usercodekey", ""));
					intent.putExtra("password", prefs.getString("usepasswordkey", ""));
					startActivity(intent);
				}else{
					throwNotLoggedIn();
				}
				
				break;

			// The product library, contract plans, industry news, app recommend, search and
			// settings entries open without a login check.
			case R.id.activity_main_product_library://产品库
				hideBadge(newProductFlag);
				
				intent=new Intent(this,ProductLibraryActivity.class);
		    	startActivity(intent);
		    	break;
		    	
			case R.id.activity_main_heyueji_summary:
				hideBadge(heyuejiSummaryFlag);
				
				intent=new Intent(this,ContractMachineActivity.class);
				intent.putExtra("htmlurl", "http://203.0.113.10/client/ContractPlans/index");
				startActivity(intent);
				break;
		    	
			case R.id.activity_main_sell_classroom://销售课堂
				if(isLoggedIn()){
					
					hideBadge(sellClassRoomFlag);
					
					intent=new Intent(this,SellClassRoomActivity.class);
					startActivity(intent);
				}else{
					throwNotLoggedIn();
				}
				break;
		    	
			case R.id.activity_main_lookfor_answer://我要提问
				if(isLoggedIn()){
					hideBadge(lookForAnswerFlag);
					
					intent=new Intent(this,LookForAnswerActivity.class);
					// LookForAnswerActivity is opened from two tiles; the activity.action extra
					// differs between them, and only the industry-news tile also sends an htmlurl.
					intent.putExtra("activity.action", "com.sl.pocketbook.activity.MainActivity");
					startActivity(intent);
				}else{
					throwNotLoggedIn();
				}
				break;
			case R.id.activity_main_youask_myanswer:
				if(isLoggedIn()){
					intent=new Intent(this,YouAskMyAnswerActivity.class);
					startActivity(intent);
				}else{
					throwNotLoggedIn();
				}
				break;
			case R.id.activity_main_industrynews:
				intent=new Intent(this,LookForAnswerActivity.class);
				intent.putExtra("activity.action", "com.sl.pocketbook.activity.MainIndutryActivity");
				intent.putExtra("htmlurl", "http://xw.qq.com/m/digi/");
				startActivity(intent);
				break;

			case R.id.activity_main_app_recommend:
				intent = new Intent(this,AppRecommendActivity.class);
				startActivity(intent);
				break;

			case R.id.activity_main_home_notifylayout:
				if(isLoggedIn()){
					// notifyUrl holds whatever the last response set, and the empty string before
					// any response.
					intent = new Intent(MainActivity.this,SellClassRoomWebView.class);
					intent.putExtra("title", "通知详情");
					intent.putExtra("htmlurl", notifyUrl);
					startActivity(intent);
					AppUtils.hidePopupOut(this, notifyLayout);
				}else{
					throwNotLoggedIn();
				}
				break;
			case R.id.titlelayout_search_btn:
				intent=new Intent(this,SearchHistoryActivity.class);
				intent.putExtra("request_type", 1);
				startActivity(intent);
				break;
			case R.id.titlelayout_setting_btn:
				intent=new Intent(this,SettingActivity.class);
				startActivity(intent);
				break;
		    }
		}catch(Exception e){
			showToast(e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.activity_main);
	    
	    // Stores the drawable id under NOTIFICATION_ICON in the shared prefs before the push setup
	    // below.
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("NOTIFICATION_ICON", R.drawable.ask_home);
	    editor.commit();

		//设置Push服务
		if("".equals(PushSettings.getBindFlag(this)) || PushSettings.isBound(this)){
			
			// Push is started when no bind flag has been stored yet (empty string) or
			// PushSettings.isBound reports true. It then subscribes to two tags: a fixed one and
			// the user code, which falls back to AppDefaults.defaultValue when no user is stored.
			PushSettings.setBindFlag(this, true);
			
			//打开push功能
			PushManager.startWork(this, 0,PushSettings.getMetaData(this, "api_key"));
			//设置标签
			List<String> TagList = new ArrayList<String>();
			
			TagList.add("zrwt");
			TagList.add(prefs.getString("usercodekey", AppDefaults.defaultValue));
			PushManager.setTags(getApplicationContext(), TagList);
		}else{
			// Otherwise the stored flag only mirrors isBound.
			PushSettings.setBindFlag(this, PushSettings.isBound(this));
		}
		
	    // Checked again after the branch above, so push work is stopped whenever isBound reports
	    // false at this point.
	    if(!PushSettings.isBound(this)){
	    	PushManager.stopWork(getApplicationContext());
	    }
		
	    includeLayout=(LinearLayout) this.findViewById(R.id.activity_main_include);
	    RelativeLayout titleLayout=(RelativeLayout) this.findViewById(R.id.activity_main_titlelayout);
	    
	    // newMessageFlag and userButton must be found before the refreshLoginState call below,
	    // which changes both; without them the null access would only be caught and shown as a
	    // toast.
	    newMessageFlag=(FrameLayout) titleLayout.findViewById(R.id.titlelayout_new_message_flag);
	    newMessageText=(TextView) titleLayout.findViewById(R.id.titlelayout_new_message_text);
	    userButton=(Button)titleLayout.findViewById(R.id.title_user_btn);
	    searchButton=(Button)titleLayout.findViewById(R.id.titlelayout_search_btn);
	    settingButton=(Button)titleLayout.findViewById(R.id.titlelayout_setting_btn);
	    
	    userButton.setOnClickListener(this);
	    searchButton.setOnClickListener(this);
	    settingButton.setOnClickListener(this);
	    
	    //根据用户名密码刷新登陆状态
	    refreshLoginState();
	    
	    viewFlowLayout=(RelativeLayout) this.findViewById(R.id.activity_main_view_flow);
	    viewFlow=(ViewFlow) this.findViewById(R.id.view_flow_view);
	    flowIndicator=(CircleFlowIndicator) this.findViewById(R.id.view_flow_viewflowindic);
	    
	    // The banner adapter is set up only when cached banner files exist; otherwise viewFlow
	    // gets no adapter but is still resized below.
	    if(AppConfig.cacheFiles!=null && AppConfig.cacheFiles.size()>0){
	    	 bannerAdapter=new BannerAdapter(this);
	 	 	    
	 	    bannerAdapter.setData(AppConfig.cacheFiles);
			 viewFlow.setAdapter(bannerAdapter);
			 viewFlow.setItemCount(AppConfig.cacheFiles.size());
			 viewFlow.setIndicator(flowIndicator);
			 viewFlow.initFlow();
			 viewFlow.resetFlow();
			 viewFlow.setSelection(3000);//设置到中间位置开始滚动
			 viewFlow.startAutoFlow();
	    	
	    }
	 	 // 获取显示参数
	   DisplayMetrics metrics = new DisplayMetrics();
	   
	   // The banner height is half the screen width, and the height left below it and the title
	   // bar, less 8 px, is split into three equal rows. For a 1080 x 1920 screen with a 144 px
	   // title bar: banner 540, remainder 1380, contentHeight 1380 - 144 - 8 = 1228, and each row
	   // 409 after integer division.
	   getWindowManager().getDefaultDisplay().getMetrics(metrics);
	   int screenWH[] = {metrics.widthPixels, metrics.heightPixels};
	  
	   // 动态设置高宽
	   int width = screenWH[0];
	   int height = width/2;
	   
	   ViewGroup.LayoutParams p = viewFlow.getLayoutParams();
	   p.height = height;
	   viewFlow.setLayoutParams(p);
	   
	   //屏高-viewFlow面板高
	   int widthValue = screenWH[1] - height ;
	   // getDimension returns pixels for the current density, so it can be subtracted from the
	   // DisplayMetrics pixel sizes.
	   int titleLayoutHeight = (int) getResources().getDimension(R.dimen.titlelayout_height);
	
	   contentHeight=widthValue-titleLayoutHeight-8;
	   int contentHeight1 = contentHeight/3;
	   
	   llOne = (LinearLayout) this.findViewById(R.id.ll_one);
	   llTwo = (LinearLayout) this.findViewById(R.id.ll_two);
	   llThree = (LinearLayout) this.findViewById(R.id.ll_three);
	   
	   ViewGroup.LayoutParams paramsOne = llOne.getLayoutParams();
	   paramsOne.height = contentHeight1;
	   llOne.setLayoutParams(paramsOne);
	   
	   ViewGroup.LayoutParams paramsTwo = llTwo.getLayoutParams();
	   paramsTwo.height = contentHeight1;
	   llTwo.setLayoutParams(paramsTwo);
	   
	   ViewGroup.LayoutParams paramsThree = llThree.getLayoutParams();
	   paramsThree.height = contentHeight1;
	   llThree.setLayoutParams(paramsThree);
	   
	    productLibraryLayout=(RelativeLayout) this.findViewById(R.id.activity_main_product_library);//产品库
	    sellClassRoomLayout=(RelativeLayout) this.findViewById(R.id.activity_main_sell_classroom);//销售课堂
	    heyuejiLayout=(RelativeLayout) this.findViewById(R.id.activity_main_heyueji_summary);//合约机
	    appRecommendLayout=(RelativeLayout) this.findViewById(R.id.activity_main_app_recommend);//app推荐
	    lookForAnswerLayout=(RelativeLayout) this.findViewById(R.id.activity_main_lookfor_answer);//我要提问
	    youAskLayout=(RelativeLayout) this.findViewById(R.id.activity_main_youask_myanswer);//我问他答
	    logoutLayout=(RelativeLayout) this.findViewById(R.id.activity_main_logout_system_relative);//注销系统
	    companyNewsLayout=(RelativeLayout) this.findViewById(R.id.activity_main_company_news_relative);//公司新闻
	    this.industryNewsLayout=(RelativeLayout) this.findViewById(R.id.activity_main_industrynews);
	    
	    this.industryNewsLayout.setOnClickListener(this);

		logoutLayout.setOnClickListener(this);
		
		companyNewsLayout.setOnClickListener(this);
		
		productLibraryLayout.setOnClickListener(this);
		sellClassRoomLayout.setOnClickListener(this);
		heyuejiLayout.setOnClickListener(this);
		appRecommendLayout.setOnClickListener(this);
		lookForAnswerLayout.setOnClickListener(this);
		youAskLayout.setOnClickListener(this);
		
		newProductFlag=(FrameLayout) findViewById(R.id.activity_main_new_product_flag);
		sellClassRoomFlag=(FrameLayout) findViewById(R.id.activity_main_sell_classroom_flag);
		heyuejiSummaryFlag=(FrameLayout) findViewById(R.id.activity_main_heyueji_summary_flag);
		lookForAnswerFlag=(FrameLayout) findViewById(R.id.activity_main_lookfor_answer_flag);
		youAskMyAnswerFlag=(FrameLayout) findViewById(R.id.activity_main_youask_myanswer_flag);
		companyNewsFlag=(FrameLayout) findViewById(R.id.activity_main_company_news_flag);
		notifyLayout=(LinearLayout)this.findViewById(R.id.activity_main_home_notifylayout);
		notifyTextView = (TextView)findViewById(R.id.activity_main_home_notifylayout_textview);
		
		notifyLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}

	/**
	 * 第二次按返回键之后退出系统
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press, or one more than 2000 ms after the last toast, shows the toast and
		// restarts the window; a second press inside it starts the tv_off animation once. Example:
		// toast at t=0, a press at 1500 starts the animation, one at 1800 does nothing, and one at
		// 2500 shows the toast again. Back is always consumed here.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			if(System.currentTimeMillis()-lastBackTime>2000){
				showCustomToast();
				lastBackTime=System.currentTimeMillis();
				exitAnimating=false;
			}else if(!exitAnimating){
				Animation anim=AnimationUtils.loadAnimation(this, R.anim.tv_off);
				anim.setAnimationListener(new AnimationEndListener(this));
				findViewById(R.id.activity_main_layout).startAnimation(anim);
				
				exitAnimating=true;
			}
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 请求首页角标和通知；推送参数取自PushMessageReceiver保存它们的"push"配置
	 */
	private void requestHomeNotice() throws JSONException {
		// The push ids come from the private push prefs and default to empty strings; the user
		// code comes from the main prefs. This activity is passed as both of the first two
		// arguments.
		SharedPreferences pushPrefs = getSharedPreferences("push", MODE_PRIVATE);
		pocketServices.fetchHomepageInfo(this,
				this,
				prefs.getString("usercodekey", AppDefaults.defaultValue),
				pushPrefs.getString("apikey", ""),
				pushPrefs.getString("channelid", ""),
				pushPrefs.getString("userid", ""));
	}

	@Override
	public final void onRequestStart() {
		// 已登录时启动即加载角标和通知，不必等到重新登录
		if(isLoggedIn()){
			try{
				requestHomeNotice();
			}catch (Exception e) {
				showToast(e.getMessage());
			}
		}
	}

	@Override
	public final void onProgress(int progress) {
		
	}

	@Override
	public final void onResponse(String responseText, int code) throws JSONException {
		// Nothing here catches exceptions, so a failure while parsing leaves every badge and the
		// notice strip as they were.
		ResponseParser responseParser=new ResponseParser();
		HomeNoticeBean homeNoticeBean=null;
		
		homeNoticeBean=responseParser.parseNewCounts(responseText);
		
		//通知详情链接。
		notifyUrl=homeNoticeBean.detailUrl;
		//统计消息个数。
		if(homeNoticeBean.msgCount>0){
			newMessageFlag.setVisibility(View.VISIBLE);
			newMessageText.setText(new StringBuilder(String.valueOf(homeNoticeBean.msgCount)).toString());
		}else{
			newMessageFlag.setVisibility(View.GONE);
		}
		
		//判断通知信息
		if(!homeNoticeBean.msgTitle.equals("")){
			this.notifyLayout.setVisibility(View.VISIBLE);
			this.notifyTextView.setText(homeNoticeBean.msgTitle);
		}else{
			this.notifyLayout.setVisibility(View.GONE);
		}
		
		//刷新角标
		updateBadgeCount(newProductFlag, homeNoticeBean.proNew);
		
		if(homeNoticeBean.contractNew>0){
			updateBadgeCount(heyuejiSummaryFlag, homeNoticeBean.contractNew);
		}else{
			updateBadgeCount(heyuejiSummaryFlag, 0);
		}
		
		if(homeNoticeBean.hallNew>0){
			updateBadgeCount(sellClassRoomFlag, homeNoticeBean.hallNew);
		}else{
			updateBadgeCount(sellClassRoomFlag, 0);
		}
		
		if(homeNoticeBean.newsNew>0){
			updateBadgeCount(companyNewsFlag, homeNoticeBean.newsNew);
		}else{
			updateBadgeCount(companyNewsFlag, 0);
		}
		
		if(homeNoticeBean.questionNew>0){
			updateBadgeCount(lookForAnswerFlag, homeNoticeBean.questionNew);
		}else{
			updateBadgeCount(lookForAnswerFlag, 0);
		}
		
		if(homeNoticeBean.askNew>0){
			updateBadgeCount(youAskMyAnswerFlag, homeNoticeBean.askNew);
		}else{
			updateBadgeCount(youAskMyAnswerFlag, 0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// An intent without extras changes nothing. A missing contenttype reads as 0 and falls to
		// default, as does any value outside 1 to 5.
		if(intent.getExtras()!=null){
			//根据类型更新相应角标。
			int contentType=	intent.getExtras().getInt("contenttype");
			
			Log.d(logTag, "contentType:"+contentType);
			
			switch(contentType){
			case 1:
				refreshBadge(newProductFlag);
				break;
			case 2:
				refreshBadge(sellClassRoomFlag);
				break;
			case 3:
				refreshBadge(heyuejiSummaryFlag);
				break;
			case 4:
				refreshBadge(lookForAnswerFlag);
				break;
			case 5:
				refreshBadge(companyNewsFlag);
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		 // A new receiver is made on each resume; onPause unregisters it.
		 pushReceiver = new PushReceiver(this);   
		 
	     IntentFilter filter = new IntentFilter();
	     // Only broadcasts with the action actionpushreceiver reach the receiver, and only between
	     // onResume and onPause.
	     filter.addAction("actionpushreceiver");
	     registerReceiver(pushReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Unregisters the instance created in the latest onResume, which keeps registrations
		// paired one to one.
		unregisterReceiver(pushReceiver);
	}
}
