/*
 * Turns a JSON friends-list response into a map with the paging cursors under next_cursor and
 * previous_cursor and a FriendModel list under friend_list. Null is returned for null or empty
 * input, and also when Gson parsing fails, because the exception is caught and printed.
 */
package com.zalrorix.share.sina.util;

import com.zalrorix.share.model.FriendModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsListUtil {
	public static Map<String, Object> getFriendListInfo(String st){
		Map<String, Object> result = null;
		if(st==null||st.equals("")) return result;
		Map<String, Object> httpResult = null;
		try {
			Gson gson = new Gson();
			httpResult = gson.fromJson(st, new TypeToken<Map<?, ?>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(httpResult==null) return result;
		result = new HashMap<String, Object>();
		// Gson parses untyped JSON numbers as Double, so a cursor of 20 is stored as 20.0.
		result.put("next_cursor", httpResult.get("next_cursor"));
		result.put("previous_cursor", httpResult.get("previous_cursor"));
		List<Map<String, Object>> arrayList = (List<Map<String, Object>>) httpResult.get("users");
		List<FriendModel> friendlist = new ArrayList<FriendModel>();
		Map<String, Object> friend = null;
		int lenth = arrayList.size();
		// Each users entry becomes one FriendModel built from idstr, screen_name and avatar_hd,
		// kept in response order.
		for(int i=0;i<lenth;i++){
			friend = arrayList.get(i);
			FriendModel f = new FriendModel();
			f.setFriendUid(friend.get("idstr").toString());
			f.setFriendName(friend.get("screen_name").toString());
			f.setFriendPic(friend.get("avatar_hd").toString());
			friendlist.add(f);
		}
		result.put("friend_list", friendlist);
		return result;
	}
}
