/*
 * Reports the active network's type name, distinguishing no network from a network without a name.
 */
package com.sl.pocketbook.util;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils {

	public static String getNetworkTypeName(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String netType = null;
		// There are three results: null when no network is active, an empty string when the type
		// name is null, otherwise the name. TextUtils.isEmpty treats the first two alike.
		if(connMgr.getActiveNetworkInfo() == null){
			netType = null;
		}else{
			netType = connMgr.getActiveNetworkInfo().getTypeName();
			if(netType == null) {
				netType = "";
			}
		}
		return netType;
	}

}
