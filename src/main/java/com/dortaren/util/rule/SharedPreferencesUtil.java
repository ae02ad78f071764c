/*
 * Keeps int settings in one private preferences file; putInt uses apply, which updates memory at
 * once and writes to disk later, so a following getInt already sees the new value.
 */
package com.dortaren.util.rule;

import android.content.Context;

/** Small settings kept in the app's preferences. */
public class SharedPreferencesUtil {
	private static final String NAME = "config";

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}
}
