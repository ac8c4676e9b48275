/*
 * Asks the server to delete one post (mode qz1.11), sending the stored user id with the post id
 * set by updateData. The reply is parsed into a ResultModel, an ErrorModel for a non-zero result,
 * or null when parsing throws. createJson returns the same bundled comment_transpond_json text as
 * AttentionJsonHelper.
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

public class DeleteWeiboJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {

	private String weiboId;
	private Context context;
	
	public DeleteWeiboJsonHelper(Context context) {
		super(context);
		this.context=context;
	}

	
	public void updateData(String  weiboId){
		this.weiboId=weiboId;
	}
	
	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(R.raw.comment_transpond_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>(); 
		reqMap.put("mode","qz1.11");
		// userId is read from SharedPreferencesUtil when the request is built, so it reflects
		// whatever id was saved last.
		reqMap.put("userId",SharedPreferencesUtil.getUserId(context));
		reqMap.put("id", weiboId);
		return super.createReqJson(reqMap);
	}

	@Override
	public Object parseJson(String jsonStr) {
		try{
			JSONObject json = new JSONObject(jsonStr);
			int result = json.optInt("result", 0);
			if (result != 0) {
				ErrorModel errModel = new ErrorModel();
				errModel.setIsError(true);
				errModel.setMsg(json.optString("msg",""));
				return errModel;
			}      
			ResultModel resultModel = new ResultModel();
			// rs holds the result text as sent, such as "0", or an empty string when the key is
			// absent.
			resultModel.setRs(json.optString("result"));
			resultModel.setMsg(json.optString("msg"));
			return resultModel;
		}catch (Exception e) {
		}
		return null;
	}

}
