/*
 * Reads and writes single string values in the app's default shared preferences, so a value set
 * under a key is what a later read of that key returns.
 */
package com.zendavia.nucar.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read straight after this call already sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
