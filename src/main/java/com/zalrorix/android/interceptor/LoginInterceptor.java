/*
 * Static helpers for login state: regex checks on phone numbers, names and emails, plus a
 * remembered user kept in a per-app SharedPreferences store. That store's name is the package name
 * plus REMEMBERNAME, and a non-empty USER_NAME there means logged in. saveUser and delUser write
 * the store first and then send a broadcast whose action is the package name plus LOGIN_FILTER.
 * loginJudge reads a separate store ("userinfo", key "tel") that no method here writes.
 */
package com.zalrorix.android.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.zalrorix.android.activity.login.LoginActivity;
import com.zalrorix.android.model.UserModel;
import com.zalrorix.android.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginInterceptor {
	
	/**
	 * 手机号码的最大长度
	 */
	public static final int PHONE_NUM_MAX = 11;
	/**
	 * 密码的最大长度
	 */
	public static final int PASSWORD_NUM_MAX = 20;
	public static final int PASSWORD_NUM_16_MAX = 16;
	/**
	 * 验证码的最大值
	 */
	public static final int CODE_NUM_MAX = 6;
	
	public static final String IS_CHECKED = "is_checked";
	
	public static final String USER_NAME = "user_name";
	public static final String USER_ID = "userId";
	public static final String PASSWORD = "password";
	public static final String IS_AUTO = "isAuto";
	public static final String LOGIN_FILTER = "Login.Filter";
	public static final String LOGIN_TYPE = "loginType";
	public static final int LOGIN_REQUEST_CODE = 0x122;
	public static final int LOGIN_RESULT_CODE = 0x123;
	
	private static final String REMEMBERNAME = "portals_user";
	public static final String PREFERENCES_NAME = "userinfo";
	
	
	/***
	 * 判断是否为手机格式 正则表示，手机号只能13,14,15,18的开头
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Requires the whole string to be 11 digits starting 13, 14, 15 or 18, e.g. "13812345678"
		// matches but "12812345678" and "1381234567" fail.
		String regex = "^(13[0-9]|14[0-9]|15[0-9]|18[0-9])\\d{8}$";
		return match(regex, mobiles);
	}
	
	/**
	 * 校验字符串，只能包含字母、数字、下划线和中文
	 * @param str
	 * @return
	 */
	public static boolean validatorString1(String str){
		// The + quantifier rejects the empty string; any character outside ASCII letters, digits,
		// underscore and the CJK range U+4E00 to U+9FA5 fails.
		String regex = "^[a-zA-Z0-9_\u4E00-\u9FA5]+$";
		return match(regex, str);
	}
	
	
	public static boolean isEmail(String str) {
		// The domain is either dotted labels ending in a 2 to 4 letter or 1 to 3 digit suffix, or
		// a bracketed address whose closing bracket is optional.
		String regex = "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return match(regex, str);
	}
	
	/**
	 * The pattern is compiled on every call, and matches() needs the whole input to match, not a
	 * substring; a null str throws NullPointerException from matcher().
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	
	
	 /**
     * 功能：调用发短信功能
     * @param context
     */
    public static void SendSMS(Context context,String number,String smsBody) {
        // The smsto URI together with ACTION_SENDTO targets a messaging app, and the sms_body
        // extra pre-fills the message text.
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", smsBody);
        context.startActivity(it);
    }
    
    /**
     * 做判断是否登录
     * @param mContext
     * @return
     */
    public static boolean loginJudge(Activity mContext){  	
		// Logged in here means a non-empty "tel" value in the "userinfo" store; this is
		// independent of isLogin's store.
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	    String tel=settings.getString("tel", "");
	    if(tel==null||tel.equals("")){
	    	return false;
	    }else{
	    	return true;
	    }
    	
    }
    /**
     * 跳转到登录界面
     * @param mContext
     */
    public static void goToLogin(Activity mContext){
    	Intent intent = new Intent(mContext,LoginActivity.class);
    	// The login screen's result is delivered to the caller's onActivityResult under
    	// LOGIN_REQUEST_CODE.
    	mContext.startActivityForResult(intent, LoginInterceptor.LOGIN_REQUEST_CODE);
    	
    }
    
	/**
	 *
	 * <br/>
	 * 描述: 判断是否登录
	 * <br/>
	 * @param context
	 * @return
	 * <br/>
	 */
	public static boolean isLogin(Context context){
		SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		String userName = settings.getString(USER_NAME, "");
		// Returns false for a missing key and for the empty string that delUser writes.
		return (userName == null || userName.equals("")) ? false : true;
	}
	
	public static void saveUser(Context context, String user, String password, String userid, boolean isCheck){
		SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_NAME, user);
		editor.putString(USER_ID, userid);
		// The password is removed rather than stored, so getLoginUser then reports "" for it.
		editor.remove(PASSWORD);
		editor.putBoolean(IS_CHECKED, isCheck);
		// commit() writes synchronously, so the values are stored before the login broadcast goes
		// out.
		editor.commit();
		// isAuto false marks this as a manual login, unlike autoLogin.
		LoginInterceptor.loginSuccess(context, false);
	}
	
	public static void delUser(Context context){
		SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Keys are blanked instead of removed, which isLogin and getLoginUser both treat as logged
		// out.
		editor.putString(USER_NAME, "");
		editor.putString(PASSWORD, "");
		editor.putString(USER_ID, "");
		editor.putBoolean(IS_CHECKED, false);
		editor.commit();
		LoginInterceptor.logoutSuccess(context);
	}
	
	public static String getUser(Context context){
   	 SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		 String user = settings.getString(USER_NAME, "");
		 return user;
	}
	
	/**
	 * 跳转到登录页面
	 * <br/>
	 * @param context
	 * <br/>
	 */
	public static void startLoginActivity(Context context){
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
		
	}
	
	/**
	 *
	 * <br/>
	 * 描述:取得登录用户的信息
	 * <br/>
	 * @param context
	 * @return
	 * <br/>
	 */
	public static UserModel getLoginUser(Context context){
		// Stays null when no user name is stored, so callers must handle null.
		UserModel userModel = null;
		SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		String  userName = settings.getString(USER_NAME, "");
		if(userName == null || userName.equals("")){
		}else{
			userModel = new UserModel();
			userModel.setUserName(userName);
			userModel.setUserId(settings.getString(USER_ID, ""));
			userModel.setPassword(settings.getString(PASSWORD, ""));
		}
		return userModel;
	}
	
	
	
	/**
	 * 登录成功的发送登录广播
	 * <br/>
	 * 描述: 自动登录还是手动登录
	 * <br/>
	 * @param context 上下文
	 * @param isAuto 是否 自动登录标记
	 * <br/>
	 */
	private static void loginSuccess(Context context, boolean isAuto){
		Log.e("tag", "!!!!!!!loginSuccess!!! " );
		// The action is the package name followed by "Login.Filter"; LOGIN_TYPE is set to 0 on
		// this login broadcast.
		Intent intent = new Intent(AppUtil.getPackageName(context)+LOGIN_FILTER);
		intent.putExtra(LOGIN_TYPE, 0);
		intent.putExtra(IS_AUTO, isAuto);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 退出登录后发送广播
	 * <br/>
	 * @param context 上下文
	 * <br/>
	 */
	private static void logoutSuccess(Context context){
		Log.e("tag", "!!!!!!!out!!! " );
		// Uses the same action as the login broadcast but adds neither LOGIN_TYPE nor IS_AUTO.
		Intent intent = new Intent(AppUtil.getPackageName(context)+LOGIN_FILTER);
		context.sendBroadcast(intent);
	}
	
	public static void autoLogin(Context context){
		Map<String, String> dataMap = new HashMap<String, String>();
   	SharedPreferences settings = context.getSharedPreferences(AppUtil.getPackageName(context)+REMEMBERNAME, Context.MODE_PRIVATE);
		String  userName = settings.getString(USER_NAME, "");
        // With no stored user name nothing happens and no broadcast is sent; otherwise a login
        // broadcast is sent with isAuto true.
        if(userName == null || userName.equals("")){
        	
        }else{
        	dataMap.put("tel", userName);
        	String pass=settings.getString(PASSWORD, "");
        	dataMap.put("password", pass);
        	LoginInterceptor.loginSuccess(context, true);
        }
	}

}
