/*
 * Posts a forward-with-comment for one item and turns the reply into a result or error model.
 * updateData stores the type, target id and comment text. createReqParams adds the current user id
 * from SharedPreferencesUtil and a fixed "from" value, then passes the map through the inherited
 * createReqJson. parseJson returns an ErrorModel on a nonzero code, a ResultModel on 0, and null
 * if parsing throws.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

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

/**
 * 转发评论
 * 
 * @ClassName: TransmitCommentJsonHelper
 * 
 */
public class TransmitCommentJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private String weiboId;
	private String comment;
	private int type;
	/**
	 * This field hides any inherited context and is set from the same constructor argument that
	 * goes to super.
	 */
	private Context context;

	public TransmitCommentJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(int type , String weiboId, String comment) {
		this.type = type;
		this.weiboId = weiboId;
		this.comment = comment;
	}

	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.2");
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		params.put("comment", comment);
		params.put("id", weiboId);
		// The int type becomes its decimal text, so 2 is sent as "2".
		params.put("type", new StringBuilder(String.valueOf(type)).toString());
		params.put("from", "android");
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel model = null;
		try {

			JSONObject obj = new JSONObject(result);

			// Here the default is 0, unlike the shop and world helpers, so a reply with no
			// "result" key counts as success.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				// 错误
				ErrorModel errorModel = new ErrorModel();
				model = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));

			} else {
				// 成功
				ResultModel resultModel = new ResultModel();
				resultModel.setRs(obj.optString("result"));
				resultModel.setMsg(obj.optString("msg"));
				model = resultModel;
			}

		} catch (Exception e) {
			// Failures return null without logging.
			model = null;
		}
		return model;
	}

}
