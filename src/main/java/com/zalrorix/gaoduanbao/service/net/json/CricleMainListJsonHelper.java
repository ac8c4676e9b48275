/*
 * Fetches one page of the main post feed (mode qz1.0) and turns the reply into a
 * CricleMainListModel. The model holds the header icon and background image, the posts with their
 * image URLs and comments, and a has-more flag. updateData stores page, page size and type for
 * createReqParams, which also sends the companyid resource and the name from LoginUtil. After a
 * successful result check, parseJson saves any userId in the reply through
 * SharedPreferencesUtil.saveUserId; the other circle helpers here read a user id with getUserId. A
 * non-zero result gives an ErrorModel, and any exception gives null.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.CricleMainListModel;
import com.zalrorix.gaoduanbao.service.model.MainWeiboModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricleMainListJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private int page;
	private int pageSize;
	private int type;
	/**
	 * Own context reference, used for resources, LoginUtil and SharedPreferencesUtil.
	 */
	private Context context;

	public CricleMainListJsonHelper(Context context) {
		super(context);
		this.context=context;
	}

	public void updateData(int page, int pageSize, int type) {
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
	}

	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(
				R.raw.cricle_main_list_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "qz1.0");
		// enterId is a fixed string resource, not a value set through updateData.
		reqMap.put("enterId", context.getString(R.string.companyid));
		reqMap.put("type", new StringBuilder().append(type).toString());
		reqMap.put("nowPage", new StringBuilder().append(page).toString());
		reqMap.put("count",  new StringBuilder().append(pageSize).toString());
		// The userId key is filled from LoginUtil.getUserName, not from the user id saved below.
		reqMap.put("userId", LoginUtil.getUserName(context));
		return super.createReqJson(reqMap);
	}

	@Override
	public Object parseJson(String jsonStr) {
		try {
			JSONObject json;
			try {
				json = new JSONObject(jsonStr);
				int result = json.optInt("result", 0);
				if (result != 0) {
					ErrorModel errModel = new ErrorModel();
					errModel.setIsError(true);
					errModel.setMsg(json.optString("msg", ""));
					return errModel;
				}

				// Saving happens after the result check but before the list is parsed. A later
				// parse failure still leaves the new id stored, even though null is returned.
				if (json.has("userId")) {
					SharedPreferencesUtil.saveUserId(context,
							json.optString("userId"));
				}

				CricleMainListModel cricleMainListModel = new CricleMainListModel();
				cricleMainListModel.setIcon(json.optString("icon"));
				cricleMainListModel.setBackImg(json.optString("backImg"));

				List<MainWeiboModel> weiboList = null;
				JSONArray weiboJA = json.optJSONArray("list");
				if (weiboJA != null) {
					weiboList = new ArrayList<MainWeiboModel>();
					for (int j = 0, l = weiboJA.length(); j < l; j++) {
						// A non-object entry gives null here, and the next optString throws, so
						// the whole page returns null.
						JSONObject weiboJO = weiboJA.optJSONObject(j);
						MainWeiboModel weiboModel = new MainWeiboModel();
						weiboModel.setId(weiboJO.optString("id"));
						weiboModel.setMasterId(weiboJO.optString("masterId"));
						String isFollow = weiboJO.optString("isFollow");
						// Only the exact text yes sets follow; a missing or other value means not
						// followed.
						if (isFollow.equals("yes")) {
							weiboModel.setFollow(true);
						} else {
							weiboModel.setFollow(false);
						}
						weiboModel.setName(weiboJO.optString("name"));
						weiboModel.setIcon(weiboJO.optString("icon"));
						weiboModel.setDetail(weiboJO.optString("detail"));
						weiboModel.setPost(weiboJO.optString("post"));

						// 图片列表
						List<String> imageList = null;
						// The image list stays null when the post has no images array. Each
						// element is kept as its toString text.
						JSONArray imageJA = weiboJO
								.optJSONArray("images");
						if (imageJA != null) {
							imageList = new ArrayList<String>();
							for (int y = 0, ly = imageJA.length(); y < ly; y++) {
								String imageUrl = imageJA.get(y).toString();
								imageList.add(imageUrl);
							}
						}
						weiboModel.setImages(imageList);
						weiboModel.setDate(weiboJO.optString("date"));
						// 评论列表
						List<WeiboCommentModel> commentList = null;
						// Comments in the feed carry only name and detail; no time is read, unlike
						// CommentListJsonHelper.
						JSONArray commentJA = weiboJO
								.optJSONArray("comments");
						if (commentJA != null) {
							commentList = new ArrayList<WeiboCommentModel>();
							for (int x = 0, lx = commentJA.length(); x < lx; x++) {
								JSONObject commentJO = commentJA
										.optJSONObject(x);
								WeiboCommentModel commentModel = new WeiboCommentModel();
								commentModel.setName(commentJO
										.optString("name"));
								commentModel.setDetail(commentJO
										.optString("detail"));
								commentList.add(commentModel);
							}
						}
						weiboModel.setCommentList(commentList);
						weiboList.add(weiboModel);
					}
				}
				// This is null when the reply had no list array.
				cricleMainListModel.setWeiboList(weiboList);
				String hasMore = json.optString("hasNext");
				if (hasMore.equals("yes")) {
					cricleMainListModel.setHasMore(true);
				} else {
					cricleMainListModel.setHasMore(false);
				}
				 
				return cricleMainListModel;

			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		// Reached only when parsing throws.
		return null;
	}

}
