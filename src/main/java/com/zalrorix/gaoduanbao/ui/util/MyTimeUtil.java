/*
 * Turns a server "yyyy-MM-dd HH:mm:ss" time into a relative label by whole minutes elapsed; null
 * gives "" and unparsable text is returned unchanged.
 */
package com.zalrorix.gaoduanbao.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 圈子时间显示：把服务器的"yyyy-MM-dd HH:mm:ss"时间转成"刚刚"、"N分钟前"、"N小时前"，
 * 一天以上显示日期；无法解析的原样返回
 */
public class MyTimeUtil {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getString(String date) {
		if (date == null) {
			return "";
		}
		Date time;
		try {
			time = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return date;
		}
		// Integer division truncates: 90 minutes gives "1小时前". A time in the future makes minutes
		// negative, which counts as under 1 and gives "刚刚".
		long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
	}
}
