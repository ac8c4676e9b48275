/*
 * Requests one page of comments for a post (mode qz1.1) and parses the reply into a
 * CommentListModel with WeiboCommentModel entries and a has-more flag. A non-zero result gives an
 * ErrorModel instead. updateData sets the page, page size and post id that createReqParams sends.
 * createJson returns the bundled comment_list_json text, and every parse failure yields null.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.CricleMainApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentListModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private int page;
	private int pageSize;
	private String weiboId;

	public CommentListJsonHelper(Context context) {
		super(context);
		// Assigns the inherited context field, which createJson reads.
		this.context=context;
	}

	public void updateData(int page, int pageSize, String weiboId) {
		this.page = page;
		this.pageSize = pageSize;
		this.weiboId = weiboId;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("mode", "qz1.1");
		// Paging keys here are nowPage and count, so page 2 with pageSize 20 sends "2" and "20".
		reqMap.put("nowPage", new StringBuilder().append(page).toString());
		reqMap.put("count",
				new StringBuilder().append(pageSize).toString());
		reqMap.put("id", weiboId);
		return super.createReqJson(reqMap);
	}

	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(
				R.raw.comment_list_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public Object parseJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int result = json.optInt("result", 0);
			if (result != 0) {
				ErrorModel errModel = new ErrorModel();
				errModel.setIsError(true);
				errModel.setMsg(json.optString("msg", ""));
				return errModel;
			}

			CommentListModel commentListModel = new CommentListModel();

			try {
				// 评论列表
				List<WeiboCommentModel> commentList = null;
				JSONArray commentJA = json.optJSONArray("list");
				if (commentJA != null) {
					commentList = new ArrayList<WeiboCommentModel>();
					for (int i = 0, l = commentJA.length(); i < l; i++) {
						// optJSONObject yields null for a non-object entry. The optString call on
						// it then throws, and the whole result becomes null.
						JSONObject commentJO = commentJA.optJSONObject(i);
						WeiboCommentModel commentModel = new WeiboCommentModel();
						commentModel.setName(commentJO.optString("name"));
						commentModel.setDetail(commentJO
								.optString("detail"));
						commentModel.setTime(commentJO.optString("time"));
						commentList.add(commentModel);
					}
				}
				commentListModel.setCommentList(commentList);
				String hasMore = json.optString("hasNext");
				// Only the exact text yes marks more pages. A missing hasNext reads as an empty
				// string and gives false.
				if (hasMore.equals("yes")) {
					commentListModel.setHasMore(true);
				} else {
					commentListModel.setHasMore(false);
				}
				return commentListModel;
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		// Reached when either try block catches an exception.
		return null;
	}

}
