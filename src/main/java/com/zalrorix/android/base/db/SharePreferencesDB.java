package com.zalrorix.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app kept in its shared preferences.
 */
public class SharePreferencesDB {

	private static final String PREFERENCES_NAME = "share_preferences_db";
	private SharedPreferences preferences;

	private SharePreferencesDB(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferencesDB newInstance(Context context) {
		return new SharePreferencesDB(context);
	}

	public void saveValue(String key, int value) {
		// commit writes at once and blocks the caller until the value is on disk.
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * The stored int, or 0 when none is stored.
	 */
	public int getIntValue(String key) {
		// A stored 0 and a missing key read the same.
		return preferences.getInt(key, 0);
	}
}
