/*
 * Turns a JSON friend-list reply into a map with the paging fields "hasnext" and "nextstartpos"
 * and a "friend_list" of FriendModel objects built from each entry under data.info. Null, empty or
 * unparseable input yields null, and a parse error only prints its stack trace.
 */
package com.zalrorix.share.tencent.util;

import com.zalrorix.share.model.FriendModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentFriendsListUtil {
	
	public static Map<String, Object> getFriendListInfo(String tencetResult){
		Map<String, Object> map = null;		
		// Null or "" skips all parsing, so the method returns null rather than an empty map.
		if(tencetResult != null && (!tencetResult.equals(""))){
			Map<String, Object> friendListMap = null;
			try{
			    // Gson builds an untyped tree here: objects become maps, arrays become lists and
			    // numbers become Double, so hasnext and nextstartpos reach the caller as Double.
			    friendListMap = new Gson().fromJson(tencetResult, 
			    		new TypeToken<Map<?, ?>>(){}.getType());
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(friendListMap!=null){		        
				map = new HashMap<String, Object>();
				Map<String, Object> dataMap = (Map<String, Object>)friendListMap.get("data");
				// The paging values are copied as parsed, without conversion.
				map.put("hasnext", dataMap.get("hasnext"));
				map.put("nextstartpos", dataMap.get("nextstartpos"));
				
				List<Map<String,Object>> list = (List<Map<String,Object>>) dataMap.get("info");
				List<FriendModel> listFriend = new ArrayList<FriendModel>();
				for(int i = 0,j=list.size();i<j;i++){
					Map<String,Object> map2 = (Map<String,Object>)list.get(i);
					FriendModel friendModel = new FriendModel();
					// Each entry's openid, name, nick and head fields fill the uid, name, nick and
					// picture of one FriendModel, keeping the list order.
					friendModel.setFriendUid(map2.get("openid").toString());
					friendModel.setFriendName(map2.get("name").toString());
					friendModel.setFriendNick(map2.get("nick").toString());
					friendModel.setFriendPic(map2.get("head").toString());
					listFriend.add(friendModel);
				}
				map.put("friend_list", listFriend);
			}		    		        
		}
		return map;
	}

}
