/*
 * Static helpers that keep single strings in two private preference files: the last search
 * keyword, read and written under one key, and a welcome image start date and end date. Each
 * setter overwrites the old value, and commit writes it synchronously.
 */
package com.sl.pocketbook.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class HistoryStore {

	public static String getSearchKeyword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"fileNameSearchKeyWordHistory", Context.MODE_PRIVATE);
		// Returns an empty string when no keyword was saved.
		return prefs.getString("keyNameSearchKeyWordHistory", "");
	}

	public static void setWelcomeEndDate(Context context, String endDate) {
		SharedPreferences.Editor editor = context.getSharedPreferences("welcome_image_date",
				Context.MODE_PRIVATE).edit();

		editor.putString("currentImageEndDate", endDate);
		editor.commit();
	}

	public static void setWelcomeStartDate(Context context, String startDate) {
		SharedPreferences.Editor editor = context.getSharedPreferences("welcome_image_date",
				Context.MODE_PRIVATE).edit();

		editor.putString("currentImageStartDate", startDate);
		editor.commit();
	}

	public static void setSearchKeyword(Context context, String keyword) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"fileNameSearchKeyWordHistory", Context.MODE_PRIVATE).edit();

		editor.putString("keyNameSearchKeyWordHistory", keyword);
		editor.commit();
	}
}
