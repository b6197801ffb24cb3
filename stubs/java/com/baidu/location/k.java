/*
 * Stand-in for the Baidu location SDK's LocationClientOption (obfuscated name "k"), which no registry serves. It
 * keeps the settings LocationHelper gives; the stand-in client e reads only the priority.
 */
package com.baidu.location;

public class k {

	String addressType;
	String coordType;
	String productName;
	String serviceName;
	int priority = 1;
	boolean openGps;

	/** Address detail ("detail"). */
	public void b(String addressType) {
		this.addressType = addressType;
	}

	/** Coordinate system ("bd09ll"). */
	public void a(String coordType) {
		this.coordType = coordType;
	}

	/** Product name. */
	public void c(String productName) {
		this.productName = productName;
	}

	/** Service name. */
	public void d(String serviceName) {
		this.serviceName = serviceName;
	}

	/** Opens the GPS. */
	public void a() {
		openGps = true;
	}

	/** Priority: 1 GPS first, 2 network first. */
	public void a(int priority) {
		this.priority = priority;
	}

	/** Disables the location cache. */
	public void c() {
	}

	/** Asks for the POI list. */
	public void b() {
	}
}
