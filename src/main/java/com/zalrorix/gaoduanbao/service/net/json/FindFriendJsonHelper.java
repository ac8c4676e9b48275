/*
 * Requests suggested friends (mode qz1.4), sending count and the stored user id, and parses the
 * reply into a plain List of FriendModel rather than a wrapper model. A non-zero result gives an
 * ErrorModel, so callers need to check the returned type before casting. Any parse exception gives
 * null. createJson returns the bundled get_friends_search_list_json text.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindFriendJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private int count;
	private Context context;
	public FindFriendJsonHelper(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Needs to be set before createReqParams; an unset count sends "0".
	 */
	public void updateData(int count){
		this.count=count;
	}
	
	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(R.raw.get_friends_search_list_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>(); 
		reqMap.put("mode", "qz1.4");
		reqMap.put("count", new StringBuilder().append(count).toString());
		// The user id is read from SharedPreferencesUtil when the request is built.
		reqMap.put("userId",SharedPreferencesUtil.getUserId(context));
		return super.createReqJson(reqMap);
	}

	@Override
	public Object parseJson(String jsonStr) {
		try {
			JSONObject json;
			try{
				json = new JSONObject(jsonStr);
				int result = json.optInt("result", 0);
				if (result != 0) {
					ErrorModel errModel = new ErrorModel();
					errModel.setIsError(true);
					errModel.setMsg(json.optString("msg", ""));
					return errModel;
				}
				// Stays null when the reply has no list array, so a missing list and a parse
				// failure both reach the caller as null.
				List<FriendModel> list = null;     
				JSONArray jsonArray = json.optJSONArray("list");
				if (jsonArray != null) {
					list = new ArrayList<FriendModel>();
					for(int i = 0, l = jsonArray.length(); i < l; i ++){
						// A non-object entry gives null, and the following optString throws,
						// turning the whole reply into null.
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						FriendModel model = new FriendModel();
						model.setId(jsonObject.optString("id"));
						model.setName(jsonObject.optString("name"));
						model.setIcon(jsonObject.optString("icon"));
						String isVip = jsonObject.optString("isVip");
						// isVip and isFollow are true only for the exact text yes. Missing keys
						// read as empty strings and give false.
						if (isVip.equals("yes")) {
							model.setVip(true);
						}else {
							model.setVip(false);
						}
						String isFollow = jsonObject.optString("isFollow");
						if (isFollow.equals("yes")) {
							model.setFollow(true);
						}else {
							model.setFollow(false);
						}
						list.add(model);
					}
				}			
				return list;
			}catch (Exception e) {
			}
		}catch (Exception e) {
		}
		return null;
	}

}
