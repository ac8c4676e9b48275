package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.gaoduanbao.R;

/**
 * 显示 分享文字工具类
 * 
 */
public class ShareStringUtil {
	/**
	 * 分享内容文字，附带应用下载地址
	 * @param c
	 * @param title
	 * @param summary
	 * @return 
	 * */
	public static String getShareContentStr(Context c,String title,String summary){
		// The template takes four arguments in this order: app name, title, summary and url.
		return StringBundleUtil.resolveString(R.string.share_content_str, new String[] { AppUtil.getAppName(c), title, summary,
				c.getString(R.string.download_app_url) }, c);
	}
	
	/**
	 * 分享内容文字，附带传入的分享地址
	 * @param c
	 * @param title
	 * @param summary
	 * @param shareUrl
	 * @return
	 */
	public static String getShareContentStr(Context c,String title,String summary,String shareUrl){
		return StringBundleUtil.resolveString(R.string.share_content_str, new String[] { AppUtil.getAppName(c), title, summary,
				shareUrl }, c);
	}
	
	/**
	 * 分享应用文字
	 * @param c
	 * @return
	 */
	public static String getShareAppStr(Context c){
		// The app share template takes two arguments: app name and download url.
		return StringBundleUtil.resolveString(R.string.share_app_str, new String[] { AppUtil.getAppName(c), c.getString(R.string.download_app_url) }, c);
	}
}
