/*
 * Stand-in for the Baidu location SDK's BDLocation (obfuscated name "a"), which no registry serves: one fix as the
 * stand-in client e reports it. Only the members LocationHelper calls.
 */
package com.baidu.location;

public class a {

	private final String time;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final int locType;

	a(String time, double latitude, double longitude, float radius, int locType) {
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.locType = locType;
	}

	/** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String a() {
		return time;
	}

	/** Latitude. */
	public double b() {
		return latitude;
	}

	/** Longitude. */
	public double c() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float d() {
		return radius;
	}

	/** Result code: 61 a GPS fix, 161 a network fix (the codes LocationHelper passes on), 0 no position known. */
	public int e() {
		return locType;
	}
}
