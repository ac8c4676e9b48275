/*
 * Builds the request for one page of a user's posts and turns the JSON reply into a
 * MyHomePageListModel or, when "result" is non-zero, an ErrorModel. Call updateData before
 * createReqParams, because the request reads the page, pageSize and userId that it stores. If it
 * was never called, the request sends "0" for both numbers and null for userId. createJson returns
 * the text of a bundled raw resource. parseJson reads three nested levels: the posts, then each
 * post's images and comments.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.MyHomePageListModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyHomePageListJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {

	private String userId;
	private int pageSize;
	private int page;
	
	public MyHomePageListJsonHelper(Context context) {
		super(context);
		// createJson reads its raw resource through this context.
		this.context = context;
	}

	public void updateData(int nowPage,int pageSize,String userId) {
		this.page = nowPage;
		this.pageSize = pageSize;
		this.userId = userId;
	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.user_weibo_list_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.3");
		// The numbers are sent as decimal strings; page 2 and pageSize 10 give nowPage "2" and
		// count "10".
		params.put("nowPage", page+"");
		params.put("count", pageSize+"");
		params.put("userId", userId);
		// The caller gets whatever createReqJson builds from this map, not the map itself.
		return super.createReqJson(params);
	}
	
	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A reply without "result" defaults to 0, so it is handled as a success.
			int rs = obj.optInt("result", 0);
			if (rs != 0) { // 失败
				ErrorModel model = new ErrorModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
				return model;
			} else {
				MyHomePageListModel myHomePageListModel = new MyHomePageListModel();
				// Any exception while filling the model makes parseJson return null, the same as a
				// reply that is not valid JSON.
				try {
					
					myHomePageListModel.setIcon(obj.optString("icon"));
					myHomePageListModel.setBackImg(obj.optString("backImg"));
					
					// This stays null when "list" is absent, so callers get null there but an
					// empty list for an empty array.
					List<UserWeiboModel> weiboList = null; 
					JSONArray jsonArray = obj.optJSONArray("list");
					if (jsonArray != null) {
						weiboList = new ArrayList<UserWeiboModel>();
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							// optJSONObject gives null for an element that is not an object, so
							// the next optString throws and the inner catch returns null for the
							// whole page.
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							UserWeiboModel model = new UserWeiboModel();
							model.setId(jsonObject.optString("id"));
							model.setName(jsonObject.optString("name"));
							model.setDetail(jsonObject.optString("detail"));
							model.setPost(jsonObject.optString("post"));
							List<String> imgList = null; 
							JSONArray imageArray = jsonObject.optJSONArray("images");
							if (imageArray != null) {
								imgList = new ArrayList<String>();
								int imgLength = imageArray.length();
								for (int j = 0; j < imgLength; j++) {
									// Each element is stored in its string form, so a number 5
									// becomes "5".
									String url = imageArray.get(j).toString();
									imgList.add(url);
								}
							}
							model.setImages(imgList);
							model.setDate(jsonObject.optString("date"));
							List<WeiboCommentModel> commentList = null; 
							JSONArray commentArray = jsonObject.optJSONArray("comments");
							if (commentArray != null) {
								commentList = new ArrayList<WeiboCommentModel>();
								int commentLength = commentArray.length();
								for (int k = 0; k < commentLength; k++) {
									JSONObject commentObject = commentArray.optJSONObject(k);
									WeiboCommentModel commentModel = new WeiboCommentModel();
									commentModel.setName(commentObject.optString("name"));
									commentModel.setDetail(commentObject.optString("detail"));
									commentList.add(commentModel);
								}
							}
							model.setCommentList(commentList);
							weiboList.add(model);
						}
					}
					myHomePageListModel.setWeiboList(weiboList);
					// optString returns "" when the key is missing, so the equals call cannot
					// fail; only the exact text "yes" sets hasMore.
					String hasNext = obj.optString("hasNext");
					if (hasNext.equals("yes")) {
						myHomePageListModel.setHasMore(true);
					} else {
						myHomePageListModel.setHasMore(false);
					}
				} catch (Exception e) {
					return null;
				}
				return myHomePageListModel;
			}
		} catch (Exception e) {
			return null;
		}
	}

}
