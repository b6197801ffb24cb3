/*
 * Receives the outcome of a location request: found or failed.
 */
package com.sl.location;

public interface LocationCallback
{

	public abstract void onLocationFound();

	public abstract void onLocationFailed();
}
