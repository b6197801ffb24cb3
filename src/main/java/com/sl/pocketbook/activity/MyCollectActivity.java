/*
 * Shows saved items in two tabs, product library and sales lecture, each a fragment swapped into
 * one container. onCreate registers the screen with AppNavigator and binds PocketServices through
 * a PocketServiceConnection. onClick builds each tab's fragment once, passing pocketServices, and
 * reuses it afterwards. The back button and the Back key both deregister from AppNavigator before
 * finishing, and onDestroy unbinds the service.
 */
package com.sl.pocketbook.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.view.ProductLibraryFragment;
import com.sl.pocketbook.view.SellClassRoomFragment;
import com.torvenia.common.AppNavigator;

/**
 * 收藏（产品库选示，销售大讲堂选示）
 */
public class MyCollectActivity extends FragmentActivity implements View.OnClickListener{

	private Button backButton;
	/**
	 * Never assigned in this class; it is package-visible, and each fragment receives whatever it
	 * holds when its tab is first opened.
	 */
	PocketServices pocketServices;
	private TextView productLibraryTab;
	private TextView sellClassRoomTab;
	private ImageView productLibraryImage;
	private ImageView sellClassRoomImage;
	private FragmentManager fragmentManager;
	/**
	 * onClick begins a fresh transaction before each switch and stores it here.
	 */
	FragmentTransaction fragmentTransaction;
	
	ProductLibraryFragment productLibraryFragment;
	private SellClassRoomFragment sellClassRoomFragment;

	/**
	 * One connection object lasts for the activity's whole life, so the instance given to
	 * bindService is the same one given to unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection=new PocketServiceConnection(this);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.answer_record_right_text:
			// The tab's image doubles as its selected flag: tapping the tab already shown does
			// nothing. Otherwise the images swap and the fragment replaces whatever is in the
			// container.
			if(!productLibraryImage.isShown()){
				productLibraryImage.setVisibility(View.VISIBLE);
				sellClassRoomImage.setVisibility(View.GONE);
				// Each fragment is created on first use and kept, so switching back reuses the
				// same instance and the pocketServices it was built with.
				if(this.productLibraryFragment==null)
					productLibraryFragment = new ProductLibraryFragment(this, pocketServices);
				fragmentTransaction= fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.mycollect_layout_fragment, productLibraryFragment);
				fragmentTransaction.commit();
				
			}
			break;
		case R.id.answer_record_error_text:
			if(!sellClassRoomImage.isShown()){
				sellClassRoomImage.setVisibility(View.VISIBLE);
				productLibraryImage.setVisibility(View.GONE);
				if(this.sellClassRoomFragment==null)
					sellClassRoomFragment = new SellClassRoomFragment(this, pocketServices);
				fragmentTransaction= fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.mycollect_layout_fragment, sellClassRoomFragment);
				fragmentTransaction.commit();
			}
			break;
		case R.id.mycollect_backbtn:
			AppNavigator.finishActivity(this);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not made again: they take their context and services from this
		// screen, which builds its first fragment anew once the service binds.
		super.onCreate(null);
		
		com.baidu.mobstat.StatService.a(this, com.baidu.mobstat.SendStrategyEnum.APP_START);
		
		// The activity is added to AppNavigator here and removed only on Back or the back button,
		// so finishing any other way leaves it registered.
		AppNavigator.push(this);
		
		setContentView(R.layout.mycollect_layout);
		backButton = (Button)findViewById(R.id.mycollect_backbtn);
		
		productLibraryTab = (TextView)findViewById(R.id.answer_record_right_text);
		productLibraryImage = (ImageView)findViewById(R.id.answer_record_right_image);
		sellClassRoomTab = (TextView)findViewById(R.id.answer_record_error_text);
		sellClassRoomImage = (ImageView)findViewById(R.id.answer_record_error_image);
		
		productLibraryTab.setText("产品库");
		sellClassRoomTab.setText("销售大讲堂");
		
		backButton.setOnClickListener(this);
		productLibraryTab.setOnClickListener(this);
		sellClassRoomTab.setOnClickListener(this);
		
		Intent serviceIntent=new Intent(this, PocketServices.class);
		// BIND_AUTO_CREATE creates the service if needed, and the binding lasts until onDestroy.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		
		this.fragmentManager = getSupportFragmentManager();
		this.fragmentTransaction= fragmentManager.beginTransaction();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unbindService(serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			// Does the same as the back button: deregisters from AppNavigator, finishes and
			// consumes the key. Other keys get the default handling.
			AppNavigator.finishActivity(this);
			
			this.finish();
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
    	// StatService.onPause here and StatService.onResume below mark the start and end of each
    	// period in which the screen is in the foreground.
    	com.baidu.mobstat.StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
    	com.baidu.mobstat.StatService.onResume(this);
	}
}
