/*
 * Connects ProductLibraryActivity to the bound service. On connect, it stores the service object
 * and adds a customization fragment built with it. On disconnect, it clears the reference.
 */
package com.sl.pocketbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sl.pocketbook.R;
import com.sl.pocketbook.service.ServiceBinder;
import com.sl.pocketbook.view.product.fragment.ProductCustomizationFragment;

/**
 * 产品库服务连接器
 *
 */
final class ProductServiceConnection implements ServiceConnection {
	final ProductLibraryActivity activity;

	ProductServiceConnection(ProductLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a ServiceBinder, or the cast throws.
		this.activity.pocketServices = ((ServiceBinder) service).getServices();

		// The fragment gets the services right after they are assigned, so it is built only after
		// binding.
		this.activity.customizationFragment = new ProductCustomizationFragment(this.activity, this.activity.pocketServices);
		// Uses the transaction the activity stored earlier. A FragmentTransaction can be committed
		// only once, so this needs a fresh, uncommitted transaction each time the connection is
		// made.
		this.activity.fragmentTransaction.add(R.id.product_library_fragment_layout, this.activity.customizationFragment);
		this.activity.fragmentTransaction.commit();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Code using pocketServices after a disconnect must handle null.
		this.activity.pocketServices = null; // 断开服务时置空
	}
}
