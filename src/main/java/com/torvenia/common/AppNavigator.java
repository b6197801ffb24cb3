/*
 * Keeps a process-wide stack of open Activities, newest on top, so screens can be closed in bulk.
 * Callers push each Activity, and the finish methods call finish() on entries and drop them from
 * the stack. All of this runs through static state, so the singleton instance holds nothing of its
 * own.
 */
package com.torvenia.common;

import android.app.Activity;

import java.util.Stack;

public class AppNavigator {
	
private static final String tag = LogTag.tagFor(AppNavigator.class);
	
	private static Stack<Activity> activities = new Stack<Activity>();
	
	private static AppNavigator instance;
	
	private AppNavigator(){}
	
	public static synchronized AppNavigator getInstance() {
		if ( instance == null) {
			instance = new AppNavigator();
		}
		return instance;
	}
	
	/**
	 * 完全结束某一个Activity
	 * 
	 * @param activity
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	/**
	 * 依次结束最上层的Activity，直到遇到指定类名的Activity
	 * 
	 * @param className
	 */
	public static void finishUntil(String className) {
		Activity top;
		// Stops at the first Activity whose full class name equals className and leaves it open;
		// with no match the stack is emptied.
		while ((top = peekTop()) != null
				&& !top.getClass().getName().equals(className)) {
			finishActivity(top);
		}
	}

	/**
	 * 结束当前最上层的Activity
	 */
	public static void finishTop() {
		// Calls finish() only; the entry stays on the stack.
		Activity activity = peekTop();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 添加一个Activity
	 * 
	 * @param activity
	 */
	public static void push(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 结束所有的Activity
	 */
	public static void finishAll() {
		while (!activities.isEmpty()) {
			Activity top = peekTop();
			if (top == null) {
				break;
			}
			finishActivity(top);
		}
	}
	
	/**
	 * 得到最上层的Activity
	 * 
	 * @return 最上层的Activity，没有时为null
	 */
	private static Activity peekTop() {
		if (activities == null || activities.size() <= 0)
			return null;
		return activities.lastElement();
	}
}
