/*
 * Shows a product library screen where four tab layouts swap fragments into one container,
 * alongside search, comparison and back buttons. onCreate finds the views, routes every click to
 * onClick, then binds PocketServices through a connection that is given this activity. Each tab's
 * fragment is built only on the first tap of that tab, from whatever pocketServices holds at that
 * moment, and is kept in a field for reuse. The visibility of each tab's underline image records
 * which tab is current. onDestroy unbinds the connection bound in onCreate.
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
import android.widget.RelativeLayout;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.sl.pocketbook.R;
import com.sl.pocketbook.service.PocketServices;
import com.sl.pocketbook.view.product.fragment.NetworkStandard;
import com.sl.pocketbook.view.product.fragment.PopularityFragment;
import com.sl.pocketbook.view.product.fragment.ProductBrandFragment;
import com.sl.pocketbook.view.product.fragment.ProductCustomizationFragment;
import com.torvenia.common.AppNavigator;

public class ProductLibraryActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout customLayout;
	private RelativeLayout brandLayout;
	private RelativeLayout networkLayout;
	private RelativeLayout popularityLayout;

	private ImageView customLine;
	private ImageView brandLine;
	private ImageView networkLine;
	private ImageView popularityLine;

	private Button backButton;
	private Button searchButton;
	private Button contrastButton;

	private FragmentManager fragmentManager;
	/**
	 * Reassigned on every tab switch, because a transaction can be committed only once and a fresh
	 * one must be begun before each replace.
	 */
	FragmentTransaction fragmentTransaction;

	ProductCustomizationFragment customizationFragment;
	private ProductBrandFragment brandFragment;
	private PopularityFragment popularityFragment;
	private NetworkStandard networkFragment;

	PocketServices pocketServices;

	/**
	 * Kept in a field because unbindService in onDestroy needs the same instance that bindService
	 * received.
	 */
	private ServiceConnection serviceConnection = new ProductServiceConnection(
			this);

	@Override
	public void onClick(View view) {
		// The four tab cases share one pattern: show only their own underline, create their
		// fragment if needed, then replace the container's content with it.
		switch (view.getId()) {
		case R.id.product_library_custom:
			// isShown is true only while the underline is visible. Tapping the tab that is already
			// selected therefore does nothing, rather than replacing a fragment with itself.
			if (!customLine.isShown()) {
				customLine.setVisibility(android.view.View.VISIBLE);
				brandLine.setVisibility(android.view.View.INVISIBLE);
				networkLine.setVisibility(android.view.View.INVISIBLE);
				popularityLine.setVisibility(android.view.View.INVISIBLE);

				// Created once and then reused, so returning to this tab puts back the same
				// fragment object. replace removes whichever fragment the container held before.
				if (customizationFragment == null)
					customizationFragment = new ProductCustomizationFragment(
							this, pocketServices);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.product_library_fragment_layout, customizationFragment);
				fragmentTransaction.commit();
			}
			break;
		case R.id.product_library_brand:

			if (!brandLine.isShown()) {
				customLine.setVisibility(android.view.View.INVISIBLE);
				brandLine.setVisibility(android.view.View.VISIBLE);
				networkLine.setVisibility(android.view.View.INVISIBLE);
				popularityLine.setVisibility(android.view.View.INVISIBLE);

				if (brandFragment == null)
					brandFragment = new ProductBrandFragment(this,
							pocketServices);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.product_library_fragment_layout, brandFragment);
				fragmentTransaction.commit();
			}

			break;
		case R.id.product_library_popularity:

			if (!popularityLine.isShown()) {
				customLine.setVisibility(android.view.View.INVISIBLE);
				brandLine.setVisibility(android.view.View.INVISIBLE);
				networkLine.setVisibility(android.view.View.INVISIBLE);
				popularityLine.setVisibility(android.view.View.VISIBLE);

				if (popularityFragment == null)
					popularityFragment = new PopularityFragment(this,
							pocketServices);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.product_library_fragment_layout, popularityFragment);
				fragmentTransaction.commit();
			}
			break;
			
			
			
		case R.id.product_library_network:

			// The underlines are set in a different order here than in the other cases, but the
			// end state is the same: only the network line is visible.
			if (!networkLine.isShown()) {
				customLine.setVisibility(android.view.View.INVISIBLE);
				brandLine.setVisibility(android.view.View.INVISIBLE);
				popularityLine.setVisibility(android.view.View.INVISIBLE);
				networkLine.setVisibility(android.view.View.VISIBLE);

				// Unlike the other three fragments, this one is built from the service alone,
				// without this activity.
				if (networkFragment == null)
					networkFragment = new NetworkStandard(pocketServices);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.product_library_fragment_layout, networkFragment);
				fragmentTransaction.commit();
			}
			break;
		case R.id.product_library_search_btn:
			Intent intent = new Intent(this, SearchHistoryActivity.class);
			// SearchHistoryActivity receives request_type 1 as an int extra.
			intent.putExtra("request_type", 1);
			this.startActivity(intent);
			break;
		case R.id.product_library_backbtn:
			// Removes only this screen from AppNavigator before finishing. The back key, by
			// contrast, closes every screen AppNavigator holds.
			AppNavigator.getInstance().finishActivity(this);
			this.finish();
			break;
		case R.id.product_library_contrast_pk:
			this.startActivity(new Intent(this, ContrastManagerActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not made again: they take their context and services from this
		// screen, which builds its first fragment anew once the service binds.
		super.onCreate(null);
		// Registered with AppNavigator so finishAll on the back key can close it with the rest of
		// the app.
		AppNavigator.getInstance().push(this);
		StatService.a(this, SendStrategyEnum.APP_START);
		setContentView(R.layout.product_library);

		customLayout = (RelativeLayout) this
				.findViewById(R.id.product_library_custom);
		brandLayout = (RelativeLayout) this
				.findViewById(R.id.product_library_brand);
		popularityLayout = (RelativeLayout) this
				.findViewById(R.id.product_library_popularity);
		networkLayout = (RelativeLayout) this
				.findViewById(R.id.product_library_network);

		customLine = (ImageView) this
				.findViewById(R.id.product_library_custom_line);
		brandLine = (ImageView) this
				.findViewById(R.id.product_library_brand_line);
		popularityLine = (ImageView) this
				.findViewById(R.id.product_library_popularity_line);

		networkLine = (ImageView) this
				.findViewById(R.id.product_library_network_line);

		contrastButton = (Button) this
				.findViewById(R.id.product_library_contrast_pk);
		backButton = (Button) this.findViewById(R.id.product_library_backbtn);
		searchButton = (Button) this.findViewById(R.id.product_library_search_btn);

		contrastButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		customLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		
		popularityLayout.setOnClickListener(this);
		
		networkLayout.setOnClickListener(this);
		
		// Must be set before any tab click, because onClick begins its transactions on this
		// manager.
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// BIND_AUTO_CREATE starts the service if it is not already running. A tab tapped before
		// the connection is established hands its fragment the current value of pocketServices.
		bindService(new Intent(this, PocketServices.class), serviceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate. Without it, the connection would outlive
		// this activity.
		unbindService(serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes every activity registered with AppNavigator, not just this one. Returning
			// true stops the default back handling from running as well.
			AppNavigator.getInstance().finishAll();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume, so the stats calls bracket each period this screen is
		// in the foreground.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
