/*
 * Publishes a post with text and an optional image URL for the user stored in preferences, and
 * parses the reply into a ResultModel or an ErrorModel. Call updateData before createReqParams.
 * The user id is not passed in; it is read from preferences when the request is built.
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

public class PublishMoodJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {

	private String content;
	private String imgUrl;
	/**
	 * This field hides any context in the base class, and the methods here read this one.
	 */
	private Context   context;
	public PublishMoodJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String content,String imgUrl) {
		this.content = content;
		this.imgUrl = imgUrl;
	}

	/**
	 * Reads the sample response from the raw resources.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		// json params
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.8");
		// The user id is read from SharedPreferencesUtil each time the request is built.
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		params.put("content", content);
		// When imgUrl is null or empty, the key is left out altogether, so the server never
		// receives an empty imgUrl.
		if(!TextUtils.isEmpty(imgUrl)){
			params.put("imgUrl", imgUrl);
		}
		// enterId comes from the companyid string resource.
		params.put("enterId", context.getString(R.string.companyid));
		params.put("from", "android");
		return super.createReqJson(params);
	}
	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			int rs = obj.optInt("result", 0);
			BaseModel model = null;
			if (rs != 0) { // 失败
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
				model = errorModel;
			} else {
				ResultModel resultModel = new ResultModel();
				// On success, both the result code and the message are kept; msg is "" when the
				// reply has none.
				resultModel.setRs(obj.optString("result"));
				resultModel.setMsg(obj.optString("msg"));
				model = resultModel;
			}
		return model;
		} catch (Exception e){
			// A parse failure returns null without logging anything.
			return null;
		}
	}
}
