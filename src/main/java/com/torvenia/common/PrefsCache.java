/*
 * Opens the named SharedPreferences file in private mode at construction and returns that same
 * instance from getPreferences.
 */
package com.torvenia.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsCache {
	public PrefsCache(final Context ctx, final String name) {
		preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	private SharedPreferences preferences;
	
	public final SharedPreferences getPreferences() {
		return preferences;
	}
}
