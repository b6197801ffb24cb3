/*
 * Service connection for MyCollectActivity: when the service binds, it keeps the services object,
 * builds the product library fragment around it and adds that fragment to the collect layout; on
 * disconnect it drops the services reference.
 */
package com.sl.pocketbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sl.pocketbook.R;
import com.sl.pocketbook.service.ServiceBinder;
import com.sl.pocketbook.view.ProductLibraryFragment;

final class PocketServiceConnection implements ServiceConnection {
    final MyCollectActivity activity;

    PocketServiceConnection(MyCollectActivity myCollectActivity) {
        activity = myCollectActivity;
    }

    public final void onServiceConnected(ComponentName componentname,
            IBinder ibinder) {
        activity.pocketServices = ((ServiceBinder) ibinder).getServices();
        // The fragment is created only after pocketServices is set, since it receives that
        // services object.
        activity.productLibraryFragment = new ProductLibraryFragment(activity,
                activity.pocketServices);
        activity.fragmentTransaction.add(R.id.mycollect_layout_fragment,
                activity.productLibraryFragment);
        // A FragmentTransaction can be committed only once, so a second connect using the same
        // activity.fragmentTransaction would throw IllegalStateException.
        activity.fragmentTransaction.commit();
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.pocketServices = null;
    }
}
