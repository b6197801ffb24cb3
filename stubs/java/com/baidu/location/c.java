/*
 * Stand-in for the Baidu location SDK's BDLocationListener (obfuscated name "c"), which no registry serves: the
 * callback that LocationHelper implements.
 */
package com.baidu.location;

public interface c {

	void a(a location);
}
