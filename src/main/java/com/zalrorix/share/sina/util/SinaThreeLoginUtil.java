/*
 * Maps a Weibo user-profile JSON string onto a UserDetailModel with avatar, id, nickname,
 * signature, user type sina and a sex taken from the gender field. Null or empty input returns
 * null, but unparsable input returns a model with no fields set, because the caught Gson failure
 * leaves httpResult null.
 */
package com.zalrorix.share.sina.util;

import com.zalrorix.share.model.UserDetailModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class SinaThreeLoginUtil {
	public static UserDetailModel sinaChangeModel(String uerInfo){
		UserDetailModel result = new UserDetailModel();
		if(uerInfo==null||uerInfo.equals("")) return null;
		Map<String, Object> httpResult = null;
		try {
			Gson gson = new Gson();
			httpResult = gson.fromJson(uerInfo, new TypeToken<Map<?, ?>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(httpResult==null) return result;
		result.setAvatar(httpResult.get("avatar_hd").toString());
		result.setThreeLoginId(httpResult.get("idstr").toString());
		// Only gender m gives 男; any other value, such as f, gives 女.
		if(httpResult.get("gender").toString().equals("m"))
			result.setSex("男");
		else
			result.setSex("女");
		result.setSignature(httpResult.get("description").toString());;
		result.setNickName(httpResult.get("name").toString());
		result.setUserType("sina");
		return result;
	}
}
