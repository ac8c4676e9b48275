/*
 * Sends an update of the current user's profile fields and maps the reply to a ResultModel or an
 * ErrorModel. updateData stores six profile values. createReqParams adds the stored user id, a
 * mode and a fixed companyId, then hands the map to the inherited createReqJson. parseJson reads
 * only the reply.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class ModifyUserInfoJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private Context context;

	private String icon;

	private String name;

	private String email;

	private String location;

	private String tel;

	private String remark;

	public ModifyUserInfoJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String icon, String name, String email,
			String location, String tel, String remark) {
		this.icon = icon;
		this.name = name;
		this.email = email;
		this.location = location;
		this.tel = tel;
		this.remark = remark;
	}

	/**
	 * Reads the comment_transpond_json raw resource into a string.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.7");
		// The user id is read from shared preferences each time the map is built, not taken from
		// updateData.
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		// Icon and name are only sent when they are set
		if (!TextUtils.isEmpty(icon)) {
			params.put("icon", icon);
		}
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		// These four are put even when null or empty, unlike icon and name.
		params.put("email", email);
		params.put("location", location);
		params.put("tel", tel);
		params.put("remark", remark);
		params.put("companyId", "2");

		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel baseModel = null;
		try {
			JSONObject obj = new JSONObject(result);
			// A missing result defaults to 0, so a reply such as {} produces a ResultModel whose
			// rs and msg are both empty strings.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				baseModel = new ErrorModel();
				((ErrorModel) baseModel).setIsError(true);
				((ErrorModel) baseModel).setMsg(obj.optString("msg", ""));
			} else {
				baseModel = new ResultModel();
				((ResultModel) baseModel).setRs(obj.optString("result"));
				((ResultModel) baseModel).setMsg(obj.optString("msg"));
			}
		} catch (Exception e) {
			// Any JSON failure returns null, which callers must handle separately from an
			// ErrorModel.
			baseModel = null;
		}
		return baseModel;
	}

}
