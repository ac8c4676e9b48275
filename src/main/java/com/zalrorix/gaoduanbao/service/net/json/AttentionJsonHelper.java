/*
 * Sends a mode qz1.9 request that pairs the stored user id, as masterId, with a salverId and a
 * numeric type, then parses the reply into a ResultModel or an ErrorModel. updateData must run
 * before createReqParams. createJson returns the bundled comment_transpond_json text.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class AttentionJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private int type;
	private String salverId;
	/**
	 * Own reference to the context, read by createJson and createReqParams.
	 */
	private Context context;

	public AttentionJsonHelper(Context context) {
		super(context);
		this.context=context;
	}

	public void updateData(int type, String salverId) {
		this.type = type;
		this.salverId = salverId;
	}

	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "qz1.9");
		// masterId is read from SharedPreferencesUtil when the request is built, so it is whatever
		// user id was last saved there.
		reqMap.put("masterId",SharedPreferencesUtil.getUserId(context));
		reqMap.put("salverId", salverId);
		reqMap.put("type", new StringBuilder().append(type).toString());
		return super.createReqJson(reqMap);
	}

	@Override
	public Object parseJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int result = json.optInt("result", 0);
			// Any non-zero result is an error. A missing or non-numeric result reads as 0 and is
			// treated as success.
			if (result != 0) {
				ErrorModel errModel = new ErrorModel();
				errModel.setIsError(true);
				errModel.setMsg(json.optString("msg", ""));
				return errModel;
			}
			ResultModel resultModel = new ResultModel();
			resultModel.setRs(json.optString("result"));
			resultModel.setMsg(json.optString("msg"));
			return resultModel;
		} catch (Exception e) {
		}
		// Reached only when parsing throws, so the caller gets null.
		return null;
	}

}
