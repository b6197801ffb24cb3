package com.sl.pocketbook.service;

import android.os.Binder;

/**
 * Binder class that provides access to the PocketServices instance
 */
public final class ServiceBinder extends Binder {

	final PocketServices services;
	
	/**
	 * Bound clients get back exactly this PocketServices instance through getServices.
	 */
	public ServiceBinder(PocketServices services) {
		this.services = services;
	}

	public PocketServices getServices() {
		return services;
	}
}
