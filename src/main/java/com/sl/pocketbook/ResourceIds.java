/*
 * Holds five fixed groups of int ids as public static arrays for other code to index. The
 * references are final but their elements stay writable, and emptyIds has length zero.
 */
package com.sl.pocketbook;

public final class ResourceIds {
	public static final int[] tabIds = { 2130771974, 2130771975,
		2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
		2130771981, 2130771982 };

	public static final int[] menuIds = { 2130771968, 2130771969,
		2130771970, 2130771971 };

	public static final int[] chartIds = { 2130771983, 2130771984,
		2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
		2130771990, 2130771991, 2130771992 };

	public static final int[] rowIds = { 2130771972, 2130771973 };

	public static final int[] emptyIds = new int[0];
}
