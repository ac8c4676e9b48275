/*
 * Stores and reads the user id in a private preferences file named shared_preferences; saving
 * commits synchronously, and reading returns "" when no id was saved.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String SHARED_PREFERENCES ="shared_preferences";
	public static final String USER_ID ="user_id";
	
	public static void saveUserId(Context context,String userId){
		SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(USER_ID, userId);
		editor.commit();
	}
	
	public static String getUserId(Context context){
		return context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(USER_ID, "");
	}
}
