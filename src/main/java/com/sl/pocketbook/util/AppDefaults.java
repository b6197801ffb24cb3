/*
 * Shared mutable defaults: empty name and value strings, a count of zero and a starting page of 1.
 */
package com.sl.pocketbook.util;

public final class AppDefaults {

	/** 默认的名称字段*/
	public static String defaultName = "";
	/** 默认的值字段*/
	public static String defaultValue = "";
	/** 默认的种类总数*/
	public static int defaultCount = 0;
	/** 默认数据的页码*/
	public static int defaultPage = 1;
}
