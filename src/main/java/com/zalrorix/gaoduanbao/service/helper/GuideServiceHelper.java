/*
 * Records first launch per app version in shared preferences. noInstall stores the current version
 * code under IS_INSTALL, and isInstall compares the stored code with the current one.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;
import com.zalrorix.android.util.AppUtil;

public class GuideServiceHelper {
	public static final String IS_INSTALL = "isInstall";
	
	/**
	 * 第一次启动应用后，设置为已启动
	 * @param context
	 */
	public static void noInstall(Context context){
		SharePreferencesDB.newInstance(context).saveValue(IS_INSTALL, Integer.valueOf(AppUtil.getVersionCode(context)));
	}
	
	/**
	 * 判断之前是否已经启动过应用，当前版本
	 * @param context
	 * @return
	 */
	public static boolean isInstall(Context context){
		int lastVersionCode = SharePreferencesDB.newInstance(context).getIntValue(IS_INSTALL);
		// Example: a stored 5 with a current 6 gives false, so an upgrade counts as not yet
		// launched; a stored 6 gives true.
		if(lastVersionCode >= AppUtil.getVersionCode(context) ){
			return true;
		}
		return false;
	}
}
