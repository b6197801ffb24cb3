package com.sl.pocketbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sl.pocketbook.service.ServiceBinder;

final class YouAskServiceConnection implements ServiceConnection {

	/**
	 * 我的回答
	 */
	private final YouAskMyAnswerActivity activity;

	YouAskServiceConnection(YouAskMyAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a ServiceBinder or the cast fails. Services are assigned before
		// showFirstFragment so it can use them.
		activity.pocketServices = ((ServiceBinder) service).getServices();
		YouAskMyAnswerActivity.showFirstFragment(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect the field is null, so callers must check it before use.
		activity.pocketServices = null;
	}
}
