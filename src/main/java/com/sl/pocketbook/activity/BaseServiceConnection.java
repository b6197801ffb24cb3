/*
 * Links a BaseActivity to the app's service: on connect it stores the services object from the
 * ServiceBinder on the activity and then starts the activity's request, and on disconnect it
 * clears that reference.
 */
package com.sl.pocketbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sl.pocketbook.service.ServiceBinder;

final class BaseServiceConnection implements ServiceConnection {
    final BaseActivity activity;

    BaseServiceConnection(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public final void onServiceConnected(ComponentName componentname,
            IBinder ibinder) {
        // The cast means the binder must be a ServiceBinder; any other IBinder throws
        // ClassCastException here.
        activity.pocketServices = ((ServiceBinder) ibinder).getServices();
        // onRequestStart runs only after pocketServices is set from the binder.
        activity.onRequestStart();
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.pocketServices = null;
    }
}
