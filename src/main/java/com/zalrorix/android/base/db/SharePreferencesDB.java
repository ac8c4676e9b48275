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

	/**
	 * Stores an Integer as an int and anything else as its text.
	 */
	public void saveValue(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * The stored int, or 0 when none is stored.
	 */
	public int getIntValue(String key) {
		return preferences.getInt(key, 0);
	}
}
