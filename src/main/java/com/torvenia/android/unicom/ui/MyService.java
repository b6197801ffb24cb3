/*
 * Works only as a started service, since onBind returns null. onCreate seeds the static MyReceiver
 * fields from the last known fix of each enabled provider, GPS first, and then subscribes one
 * ServiceLocationListener to both providers. onDestroy removes that listener from every provider.
 */
package com.torvenia.android.unicom.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * Background location service of the hub: listens to the GPS and network providers and keeps the
 * latest fix in MyReceiver's latitude, longitude and accuracy (0 when no fix is available).
 */
public class MyService extends Service {
	private LocationManager locationManager;
	private ServiceLocationListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		listener = new ServiceLocationListener(this);
		requestUpdates(LocationManager.GPS_PROVIDER);
		// The network read comes second. When that provider is enabled, its last fix, or zeros if
		// it has none, replaces what GPS wrote just before.
		requestUpdates(LocationManager.NETWORK_PROVIDER);
	}

	private void requestUpdates(String provider) {
		// Both exceptions are printed and swallowed. A failure in the first call also skips the
		// subscription for that provider.
		try {
			if (locationManager.isProviderEnabled(provider)) {
				updateLocation(locationManager.getLastKnownLocation(provider));
			}
			// The 60000 ms interval is only a minimum-time hint, and there is no distance
			// threshold. A disabled provider is still subscribed.
			locationManager.requestLocationUpdates(provider, 60000, 0, listener);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null location means the provider has no fix.
	 */
	final void updateLocation(Location location) {
		if (location == null) {
			MyReceiver.latitude = 0;
			MyReceiver.longitude = 0;
			MyReceiver.accuracy = 0;
		} else {
			MyReceiver.latitude = location.getLatitude();
			MyReceiver.longitude = location.getLongitude();
			MyReceiver.accuracy = location.getAccuracy();
		}
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}
}
