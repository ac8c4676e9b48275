/*
 * Builds a UserDetailModel from a profile JSON reply, with one method for each of two reply
 * layouts. Keys are read with optString, so a missing key becomes an empty string. When the text
 * is not a JSON object, the JSONException is logged and null is returned.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.util.Log;

import com.zalrorix.share.model.UserDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailUtil {
	public static UserDetailModel getUserDetail(String jsonStr, String userType){
		UserDetailModel model = null;
		// 当取得某个用户的资料数据时
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// 解析返回的数据时，由于是json数据，所以需要将返回json转移成为对应对象
			model = new UserDetailModel();
			model.setUserId(obj.optString("idstr")); // 用户Id
			model.setAvatar(obj.optString("avatar_hd")); // 用户头像
			model.setUserType(userType);
			model.setSignature(obj.optString("description")); // 签名
			model.setNickName(obj.optString("screen_name")); // 昵称
			String sex = obj.optString("gender");
			// The gender codes m and f become the Chinese words for male and female; anything
			// else, including a missing key, gives an empty string.
			if (sex.equals("m")) {
				model.setSex("男");
			} else if (sex.equals("f")) {
				model.setSex("女");
			} else {
				model.setSex("");
			}
		} catch (JSONException e) {
			Log.e("tag", e.getMessage(), e);
			model = null;
		}
		return model;
	}
	
	public static UserDetailModel getUserQQDetails(String openid, String jsonStr){
		UserDetailModel model = null;
		// 当取得某个用户的资料数据时
		try {
			JSONObject obj = new JSONObject(jsonStr);
			model = new UserDetailModel();
			model.setUserId(openid); // 用户Id
			model.setAvatar(obj.optString("figureurl_qq_2")); // 用户头像
			model.setUserType("qq");
			model.setSignature(obj.optString("msg")); // 签名
			model.setNickName(obj.optString("nickname")); // 昵称
			// Gender is copied as given, unlike getUserDetail, which maps the codes.
			model.setSex(obj.optString("gender")); 
		} catch (JSONException e) {
			Log.e("tag", e.getMessage(), e);
			model = null;
		}
		return model;
	}
}
