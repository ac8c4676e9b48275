/*
 * Requests a page of news and turns the reply into a HighNewsListModel with a has-next flag and
 * two lists: header items from titleList and news items from list. updateData stores page and page
 * size, which createReqParams sends with a fixed mode. parseJson reads only the reply.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.HighNewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsHeadModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighNewsListJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant {
	private int nowPage;
	
	private int pageSize;
	
	public HighNewsListJsonHelper(Context context) {
		super(context);
	}

	/**
	 * Must run before createReqParams, or page and count are sent as "0".
	 */
	public void updateData(int nowPage, int pageSize) {
		this.pageSize = pageSize;
		this.nowPage = nowPage;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "gdzx1.0");
        params.put("page", nowPage + "");
        params.put("count", pageSize + "");
		return super.createReqJson(params);
	}
	
	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.high_news_index_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public Object parseJson(String result) {
		HighNewsListModel newsListModel = null;
		BaseModel baseModel = null;
		try {
			JSONObject obj = new JSONObject(result);
			// A missing result defaults to 1, so the reply is handled as an error carrying msg, or
			// an empty message when msg is absent.
			int rs = obj.optInt("result", 1);
			if (rs != 0) {
				baseModel = new ErrorModel();
				((ErrorModel)baseModel).setIsError(true);
				((ErrorModel)baseModel).setMsg(obj.optString("msg", ""));
			} else {
				newsListModel = new HighNewsListModel();
				newsListModel.setRs(obj.optString("result"));
				String hasNext = obj.optString("hasNext");
				// Only the exact text yes gives true; a missing key gives an empty string and so
				// false.
				if(hasNext.equals("yes")) {
					newsListModel.setHasNext(true);
				} else {
					newsListModel.setHasNext(false);
				}
				// Each list is set only when its array exists, so a reply with list but no
				// titleList leaves the header list unset.
				JSONArray jsonArray = obj.optJSONArray("titleList");
				if (jsonArray != null) {
					List<NewsHeadModel> modelList = new ArrayList<NewsHeadModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						// getJSONObject throws when an entry is not an object, and the catch then
						// returns null for the whole reply.
						JSONObject object = jsonArray.getJSONObject(i);
						NewsHeadModel detailModel = new NewsHeadModel();
						detailModel.setId(object.optString("id"));
						detailModel.setName(object.optString("name"));
						detailModel.setImg(object.optString("img"));
						detailModel.setUrl(object.optString("url"));
						detailModel.setType(object.optInt("type"));
						modelList.add(detailModel);
					}
					newsListModel.setHeadList(modelList);
				}
				
				JSONArray newsArray = obj.optJSONArray("list");
				if(newsArray != null) {
					List<NewsModel> newsList = new ArrayList<NewsModel>();
					int size = newsArray.length();
					for(int i=0; i<size; i++) {
						JSONObject object = newsArray.getJSONObject(i);
						NewsModel detailModel = new NewsModel();
						detailModel.setId(object.optString("id"));
						// In list entries the name key fills the title and img fills the image.
						// type falls back to 0 when missing.
						detailModel.setTitle(object.optString("name"));
						detailModel.setImage(object.optString("img"));
						detailModel.setUrl(object.optString("url"));
						detailModel.setType(object.optInt("type"));
						detailModel.setInfo(object.optString("info"));
						newsList.add(detailModel);
					}
					newsListModel.setNewsList(newsList);
				}
				baseModel = newsListModel;
			}
		} catch (Exception e) {
			// Logs under "tag". A null return means parsing failed, while an ErrorModel means the
			// server reported an error.
			Log.e("tag", e.getMessage(), e);
			baseModel = null;
		}
		return baseModel;
	}

}
