/*
 * Builds the paged area-list request and turns its JSON reply into an AreaListModel, or an
 * ErrorModel when the server reports an error. Callers set the query with updateData first. The
 * stored from value then picks the request mode in createReqParams, and in parseJson it picks
 * which head array and image key are read, so the same from must hold for both the request and its
 * reply. The base class supplies the endpoint URL, and createJson returns the bundled
 * area_list_json resource text.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.AreaListModel;
import com.zalrorix.gaoduanbao.service.model.AreaModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListJsonHelper extends BaseGdbJsonHelper implements
		WorldApiConstant {
	/**
	 * Kept between calls because both createReqParams and parseJson branch on it.
	 */
	private int from;
	private String id;
	private int pageSize;
	private int nowPage;

	public AreaListJsonHelper(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param from
	 *            1 selects the "titleList" head list, anything else "head_list"
	 */
	public void  updateData(int from,String id,int nowPage,int pageSize) {
		this.from = from;
		this.id=id;
		this.pageSize=pageSize;
		this.nowPage=nowPage;

	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		// from 1 sends mode 1.5; any other value, such as 0 or 2, sends mode 1.1.
		if (from==1) {
			reqMap.put("mode", "1.5");
		}else {
			reqMap.put("mode", "1.1");
		}
		
		reqMap.put("id", id);
		// Page number and count go out as decimal strings, so nowPage 3 becomes "3".
		reqMap.put("page", new StringBuilder().append(nowPage).toString());
		reqMap.put("count", new StringBuilder().append(pageSize).toString());
		return super.createReqJson(reqMap);
	}

	public String createJson() {
		InputStream inStream = context.getResources().openRawResource(R.raw.area_list_json);
		String jsonStr = LibIOUtil.convertStreamToStr(inStream);
		return jsonStr;
	}

	@Override
	public Object parseJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int result = json.optInt("result", 0);
			// Only result 1 counts as an error here, unlike the sibling helpers. A missing result
			// reads as 0, and any other value such as 2 goes on to the normal parse.
			if (result == 1) {
				ErrorModel errModel = new ErrorModel();
				errModel.setIsError(true);
				errModel.setMsg(json.optString("msg", ""));
				return errModel;
			}
			AreaListModel areaListModel = new AreaListModel();
			areaListModel.setRs(json.optString("result"));
			// whether there is a next page
			String hasNext = json.optString("hasNext");
			// optString gives an empty string for a missing key, so only the exact text yes sets
			// hasNext; an absent value or "Yes" means no more pages.
			if (hasNext.equals("yes")) {
				areaListModel.setHasNext(true);
			} else {
				areaListModel.setHasNext(false);
			}
			if (from==1) {
				JSONArray headArray = json.optJSONArray("titleList");
				if (headArray != null) {
					List<AreaModel> newsList = new ArrayList<AreaModel>();
					for (int i = 0, l = headArray.length(); i < l; i++) {
						// getJSONObject throws if an entry is not an object, which ends the whole
						// parse in the catch below.
						JSONObject headJson = headArray.getJSONObject(i);
						AreaModel headModel = new AreaModel();
						headModel.setId(headJson.optString("id"));
						headModel.setName(headJson.optString("name"));
						headModel.setImg(headJson.optString("img"));
						newsList.add(headModel);
					}
					areaListModel.setHeadList(newsList);
				}
			} else {
				JSONArray headArray = json.optJSONArray("head_list");
				if (headArray != null) {
					List<AreaModel> newsList = new ArrayList<AreaModel>();
					for (int i = 0, l = headArray.length(); i < l; i++) {
						JSONObject headJson = headArray.getJSONObject(i);
						AreaModel headModel = new AreaModel();
						headModel.setId(headJson.optString("id"));
						headModel.setName(headJson.optString("name"));
						// This branch reads the image URL from head_img, where the titleList
						// branch reads img.
						headModel.setImg(headJson.optString("head_img"));
						newsList.add(headModel);
					}
					areaListModel.setHeadList(newsList);
				}
			}

			// The body list is read the same way whichever head array was used. A missing list
			// leaves the model's list unset rather than empty.
			JSONArray newsArray = json.optJSONArray("list");
			if (newsArray != null) {
				List<AreaModel> newsList = new ArrayList<AreaModel>();
				for (int i = 0, l = newsArray.length(); i < l; i++) {
					JSONObject newsJson = newsArray.getJSONObject(i);
					AreaModel newsModel = new AreaModel();
					newsModel.setId(newsJson.optString("id"));
					newsModel.setName(newsJson.optString("name"));
					newsModel.setImg(newsJson.optString("img"));
					newsList.add(newsModel);
				}
				areaListModel.setList(newsList);
			}
			return areaListModel;
		} catch (Exception e) {
			// Any parse failure, including malformed JSON, is logged and reaches the caller as
			// null, which is distinct from an ErrorModel.
			Log.e("tag", e.getMessage(), e);
			return null;
		}
	}

}
