/*
 * Fetches one user's profile by id and maps the reply into a UserInfoModel. Call updateData first,
 * because createReqParams reads the stored userId and wraps the map with the inherited
 * createReqJson. parseJson returns an ErrorModel on a nonzero code, a filled UserInfoModel
 * otherwise, or null if parsing throws.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.UserInfoModel;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户资料
 * 
 * @ClassName: UserInfoJsonHelper
 * 
 */
public class UserInfoJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private String userId;
	/**
	 * This field hides any inherited context and holds the same object that is passed to super.
	 */
	private Context context;

	public UserInfoJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String userId) {
		this.userId = userId;
	}

	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.user_info_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.6");
		params.put("userId", userId);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel model = null;
		try {

			JSONObject obj = new JSONObject(result);

			// With a default of 0, a reply lacking "result" is taken as success and yields a user
			// model whose fields are all empty strings.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				// 错误
				ErrorModel errorModel = new ErrorModel();
				model = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));

			} else {
				// 成功
				UserInfoModel user = new UserInfoModel();
				// optString returns "" for a missing key, so absent profile fields become empty
				// strings, never null.
				user.setName(obj.optString("name"));
				user.setIcon(obj.optString("icon"));
				user.setEmail(obj.optString("email"));
				user.setLocation(obj.optString("location"));
				user.setTel(obj.optString("tel"));
				user.setRemark(obj.optString("remark"));
				model = user;
			}

		} catch (Exception e) {
			// Malformed JSON yields null with nothing logged.
			model = null;
		}
		return model;
	}

}
