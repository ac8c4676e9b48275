/*
 * Sends a third-party login request with a username, third-party id and type, then maps the reply
 * to a ResultModel holding the user id, or to an ErrorModel. updateData must run before
 * createReqParams, which reads those three fields.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginThreeJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private Context context;

	private String type;

	private String openId;

	private String username;

	public LoginThreeJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String username, String type,  String openId) {
		this.username = username;
		this.type = type;
		this.openId = openId;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.0");
        Log.e("tag", "username = "+username);
        params.put("username", username);
        // The openId given to updateData is sent under the key thirdId.
        params.put("thirdId", openId);
        params.put("type", type);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		Object o = null;
		try {
			JSONObject obj = new JSONObject(result);
			// A missing result defaults to 0 and takes the success path, where userId becomes an
			// empty string if absent.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				ErrorModel model = new ErrorModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
				o = model;
			} else {
				ResultModel model = new ResultModel();
				model.setRs(obj.optString("result"));
				model.setMsg(obj.optString("msg"));
				model.setUserId(obj.optString("userId"));
				o = model;
			}
		} catch (Exception e) {
			// Malformed JSON yields null, not an ErrorModel.
			return null;
		}
		return o;
	}

}
