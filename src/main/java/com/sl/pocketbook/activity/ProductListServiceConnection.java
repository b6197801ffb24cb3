package com.sl.pocketbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sl.pocketbook.service.ServiceBinder;

/**
 * 产品列表服务连接管理器
 * 
 */
final class ProductListServiceConnection implements ServiceConnection {
	final ProductListActivity activity;

	/**
	 * 产品列表服务连接构造器
	 * 
	 * @param activity
	 */
	ProductListServiceConnection(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a ServiceBinder. services is assigned before addFragment runs with
		// the current listType.
		this.activity.services = ((ServiceBinder) service).getServices();
		this.activity.addFragment(this.activity.listType);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.services = null; // 断开服务时置空
	}
}
