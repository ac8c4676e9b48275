/*
 * Searches for users by text on behalf of the stored user and parses the reply. A failure reply
 * becomes an ErrorModel. A success reply becomes a plain List of FriendModel, not a wrapper model,
 * and that list is null when "list" is absent. Call updateData before createReqParams.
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

public class SearchFriendJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant{
	private String search;
	/**
	 * This field hides any context in the base class; createJson and createReqParams read it.
	 */
	private Context   context;
	public SearchFriendJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String search) {
		this.search = search;
	}

	/**
	 * Reads the sample response from the raw resources.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.get_friends_search_list_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		// json params
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.5");
		// Concatenating with "" turns a null search value into the text "null".
		params.put("search", search+"");
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			int rs = obj.optInt("result", 0);
			// A missing "result" defaults to 0 and counts as success.
			if (rs != 0) { // 失败
				ErrorModel model = new ErrorModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
				return model;
			} else {
				List<FriendModel> list = null; 
				try {
					
					JSONArray jsonArray = obj.optJSONArray("list");
					if (jsonArray != null) {
						list = new ArrayList<FriendModel>();
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							// optJSONObject gives null for a non-object element, so the next call
							// throws and the inner catch returns null.
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							FriendModel model = new FriendModel();
							model.setId(jsonObject.optString("id"));
							model.setName(jsonObject.optString("name"));
							model.setIcon(jsonObject.optString("icon"));
							// Both isVip and isFollow become true only for the exact text "yes".
							if(jsonObject.optString("isVip").equals("yes")){
								model.setVip(true);
							}else{
								model.setVip(false);
							}
							if(jsonObject.optString("isFollow").equals("yes")){
								model.setFollow(true);
							}else{
								model.setFollow(false);
							}
							list.add(model);
						}
					}
				} catch (Exception e) {
					// A null result here looks the same to the caller as a reply with no "list"
					// key.
					return null;
				}
				return list;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
