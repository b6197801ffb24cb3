/*
 * Forwards platform location updates to MyService: each new Location goes to updateLocation, and a
 * disabled provider sends null there instead of a position.
 */
package com.torvenia.android.unicom.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ServiceLocationListener implements LocationListener {

	ServiceLocationListener(MyService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		service.updateLocation(location);

	}

	@Override
	public void onProviderDisabled(String provider) {
		service.updateLocation(null);

	}

	/**
	 * Enabling a provider or a status change is ignored, so the service hears about positions only
	 * through onLocationChanged.
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	final MyService service;
}
