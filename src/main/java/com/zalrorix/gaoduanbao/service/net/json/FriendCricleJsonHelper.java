/*
 * Builds the request parameters for a paged friend-list query and turns the JSON reply into a
 * FriendCricleModel or an ErrorModel. Callers set type, page and page size through updateData, and
 * createReqParams then reads those fields together with the stored user id. parseJson does not
 * depend on that state and works only on the reply text.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.FriendCricleModel;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendCricleJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private Context context;
	private int type;
	private int page;
	private int pageSize;

	public FriendCricleJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Must run before createReqParams; until then all three ints are 0 and are sent as "0".
	 */
	public void updateData(int type, int page, int pageSize) {
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.get_friends_search_list_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "qz1.10");
        params.put("userId", SharedPreferencesUtil.getUserId(context));
        params.put("type", type+"");
        params.put("nowPage", page+"");
        params.put("count", pageSize+"");
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		FriendCricleModel friendCricleModel = null;
		try{
			JSONObject obj = new JSONObject(result);
			// A missing result key defaults to 0 and so counts as success. Any other value, such
			// as 1, yields an ErrorModel carrying msg, or an empty string when msg is absent.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				ErrorModel model = new ErrorModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
				return model;
			} else {
				friendCricleModel = new FriendCricleModel();
				JSONArray jsonArray = obj.optJSONArray("list");
				// Stays null when the reply has no list array, so callers get a null friend list
				// in that case but an empty list for an empty array.
				List<FriendModel> list = null;
				if ( jsonArray != null ) {
					list = new ArrayList<FriendModel>();
					int size = jsonArray.length();
					for ( int i = 0; i < size; i++ ) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						FriendModel model = new FriendModel();
						model.setId(jsonObject.optString("id"));
						model.setName(jsonObject.optString("name"));
						model.setIcon(jsonObject.optString("icon"));
						// Only the exact text yes sets the flag. A missing key gives an empty
						// string and a JSON true gives "true", so both leave it false.
						if ( jsonObject.optString("isVip").equals("yes") ) {
							model.setVip(true);
						} else {
							model.setVip(false);
						}
						if ( jsonObject.optString("isFollow").equals("yes") ) {
							model.setFollow(true);
						} else {
							model.setFollow(false);
						}
						list.add(model);
					}
				}
				friendCricleModel.setFriendList(list);
				if (obj.optString("hasNext").equals("yes")) {
					
					friendCricleModel.setHasMore(true);
				} else {
					friendCricleModel.setHasMore(false);
				}
			}
		}catch(Exception e){
			// Any parse failure ends here, including a list entry that is not an object. It
			// returns null with no log, rather than an ErrorModel.
			return null;
		}
		
		return friendCricleModel;
	}

}
