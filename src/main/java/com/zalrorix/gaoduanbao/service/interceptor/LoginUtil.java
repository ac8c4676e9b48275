/*
 * Helpers for the login flow: regex checks for phone numbers, names and emails, opening the SMS
 * app and the login screen, and a small store of the logged-in user. That store lives in private
 * SharedPreferences named by the package name plus a fixed suffix. saveUser and delUser write it
 * and then send a broadcast whose action is the package name plus LOGIN_FILTER, so listeners learn
 * of login or logout. The other readers treat a non-empty stored user id as logged in, while
 * loginJudge checks a "tel" entry in the separate PREFERENCES_NAME file.
 */
package com.zalrorix.gaoduanbao.service.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.zalrorix.android.model.UserModel;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.gaoduanbao.ui.activity.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtil {
	public final static String PREFERENCES_NAME = "userinfo";
	public static final String LOGIN_FILTER = "Login.Filter";

	/**
	 * Request code that goToLogin passes to startActivityForResult, so the caller's
	 * onActivityResult can recognise the login screen's return.
	 */
	public static final int LOGIN_REQUEST_CODE = 290;
	public static final int LOGIN_RESULT_CODE = 291;
	private static final String REMEMBERNAME = "portals_user";
	public static final String IS_CHECKED = "is_checked";
	public static final String USER_NAME = "user_name";
	public static final String PASSWORD = "password";
	public static final String USER_ID = "userId";
	public static final String LOGIN_TYPE = "loginType";
	public static final String IS_AUTO = "isAuto";
	// 用户名和密码长度限制
	public static final int PHONE_NUM_MAX = 11;
	public static final int CODE_NUM_MAX = 6;
	public static final int PASSWORD_NUM_MAX = 20;
	public static final int PASSWORD_NUM_16_MAX = 16;

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits in all: a prefix of 13, 14, 15, 17 or 18, then nine more digits, so
		// 13812345678 matches while 12812345678 or a ten-digit number does not.
		String m = "^(13[0-9]|14[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
		return match(m, mobiles);
	}

	public static boolean validatorString1(String str) {
		// Accepts one or more ASCII letters, digits, underscores or CJK ideographs from U+4E00 to
		// U+9FA5; an empty string fails because of the plus.
		String m = "^[a-zA-Z0-9_\u4E00-\u9FA5]+$";

		return match(m, str);
	}

	public static boolean isEmail(String str) {
		String m = "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return match(m, str);
	}

	private static boolean match(String m, String str) {
		Pattern p;// 正则表达式
		Matcher isNum;// 操作语句
		boolean isTrue = false;
		// The pattern is compiled again on every call, and matches() below needs the whole string
		// to fit, not just a substring.
		p = Pattern.compile(m);// 编译正则表达式
		// 操作语句编译正则表达式和输入的字符串
		isNum = p.matcher(str);
		isTrue = isNum.matches();// 是否整体匹配

		return isTrue;
	}

	/**
	 * 调用系统发送短信
	 * 
	 * @param context
	 * @param number
	 *            电话号码
	 * @param smsBody
	 *            短信内容
	 */
	public static void SendSMS(Context context, String number, String smsBody) {
		// The smsto scheme with ACTION_SENDTO opens a messaging app addressed to number, with the
		// text prefilled through the sms_body extra.
		Uri uri = Uri.parse("smsto:" + number);
		Intent it = new Intent(android.content.Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsBody);
		context.startActivity(it);
	}

	/**
	 * 判断是否登录
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean loginJudge(Activity mContext) {
		SharedPreferences sp = mContext
				.getSharedPreferences(PREFERENCES_NAME, 0);
		// Reads the PREFERENCES_NAME file, not the file saveUser writes; an empty or absent "tel"
		// counts as not logged in.
		String tel = sp.getString("tel", "");
		boolean isLogin = false;
		if (tel == null || tel.equals("")) {
			isLogin = false;
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * 跳转到登录界面
	 * 
	 * @param mContext
	 */
	public static void goToLogin(Activity mContext) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	/**
	 * 是否已登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// 读已存登录用户信息
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		boolean isLogin = false;
		// The missing-key default is the empty string, so a user id never saved reads as logged
		// out.
		String userName = sp.getString(USER_ID, "");
		if (userName == null || userName.equals("")) {
			isLogin = false;
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * 保存用户
	 * 
	 * @param context
	 * @param logintel
	 * @param loginpwd
	 * @param userId
	 * @param isChecked
	 */
	public static void saveUser(Context context, String logintel,
			String loginpwd, String userId, boolean isChecked) {
		// 存储登录用户的用户信息
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_NAME, logintel);
		editor.putString(USER_ID, userId);
		// Any stored password is dropped rather than kept, so getLoginUser and autoLogin later
		// read an empty password for this user.
		editor.remove(PASSWORD);
		editor.putBoolean(IS_CHECKED, isChecked);
		// commit writes synchronously, so the store is already updated when the broadcast below
		// goes out.
		editor.commit();

		// Announces a manual login, marked by isAuto false.
		LoginUtil.loginSuccess(context, false);
	}

	public static void delUser(Context context) {
		// 清空已存用户信息
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Values are blanked rather than removed; the readers treat an empty user id as logged
		// out.
		editor.putString(USER_NAME, "");
		editor.putString(PASSWORD, "");
		editor.putString(USER_ID, "");
		editor.putBoolean(IS_CHECKED, false);
		editor.commit();
		// The logout broadcast has the same action as login but no extras, so receivers can tell
		// the two apart only by the absent LOGIN_TYPE and IS_AUTO.
		LoginUtil.logoutSuccess(context);
	}

	/**
	 * 获取用户id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		return sp.getString(USER_ID, "");
	}

	/**
	 * 获取用户名
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		return sp.getString(USER_NAME, "");
	}

	/**
	 * 获取已登录用户model
	 * 
	 * @param context
	 * @return
	 */
	public static UserModel getLoginUser(Context context) {
		// 读已存登录用户信息
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		// Stays null when no user id is stored, so callers must check the result before use.
		UserModel um = null;
		String userName = sp.getString(USER_ID, "");
		if (userName != null && !userName.equals("")) {
			um = new UserModel();
			um.setUserName(sp.getString(USER_NAME, ""));
			um.setUserId(userName);
			um.setPassword(sp.getString(PASSWORD, ""));
		}

		return um;
	}

	/**
	 * 登录成功后发送登录广播
	 * 
	 * @param context
	 * @param isAuto
	 */
	private static void loginSuccess(Context context, boolean isAuto) {
		Log.e("tag", "!!!!!!!loginSuccess!!! ");
		Intent intent = new Intent(AppUtil.getPackageName(context)
				+ LoginUtil.LOGIN_FILTER);
		// LOGIN_TYPE is always 0 here, and isAuto separates a startup auto-login from one that
		// follows saveUser.
		intent.putExtra(LoginUtil.LOGIN_TYPE, 0);
		intent.putExtra(LoginUtil.IS_AUTO, isAuto);
		context.sendBroadcast(intent);
	}

	/**
	 * 退出登录的操作
	 * 
	 * @param context
	 */
	private static void logoutSuccess(Context context) {
		Log.e("tag", "!!!!!!!out!!! ");
		Intent intent = new Intent(AppUtil.getPackageName(context)
				+ LoginUtil.LOGIN_FILTER);
		context.sendBroadcast(intent);
	}

	/**
	 * 自动登录
	 */
	public static void autoLogin(Context context) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// 读已存登录用户信息
		SharedPreferences sp = context.getSharedPreferences(
				AppUtil.getPackageName(context) + REMEMBERNAME,
				Context.MODE_PRIVATE);
		String userName = sp.getString(USER_ID, "");
		// The broadcast is sent, with isAuto true, only when a user id is stored; otherwise the
		// call has no visible effect.
		if (userName != null && !userName.equals("")) {
			dataMap.put("tel", userName);
			dataMap.put("password", sp.getString(PASSWORD, ""));

			loginSuccess(context, true);
		}
	}

}
