package com.torvenia.common;

public final class LogTag {
	/**
	 * 得到一个Tag
	 *
	 * @param clazz 提供Tag的类
	 * @return 该类返回的Tag
	 */
	public static String tagFor(Class clazz) {
		// For example, ListPager gets "pocketbook_ListPager".
		return "pocketbook_" + clazz.getSimpleName();
	}
}
