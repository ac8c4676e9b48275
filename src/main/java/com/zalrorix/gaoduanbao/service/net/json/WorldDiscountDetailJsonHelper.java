/*
 * Requests one discount activity by id and maps the reply into a WorldDiscountDetailModel with its
 * content entries. updateData sets the id that createReqParams reads, and the map goes through
 * createReqJson. parseJson picks the error or success branch from "result", defaulting to error
 * when the key is missing, and returns null after logging if anything throws.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountContentModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountDetailModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldDiscountDetailJsonHelper extends BaseGdbJsonHelper implements
		WorldApiConstant {
	private String id;

	public WorldDiscountDetailJsonHelper(Context context) {
		super(context);
	}

	public void updateData(String fId) {
		this.id = fId;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "3.5");
		params.put("id", id);
		// Unlike the shop detail helper, this map is wrapped by the inherited createReqJson.
		return super.createReqJson(params);
	}

	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.discount_detail_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel model = null;
		try {

			JSONObject obj = new JSONObject(result);

			// A missing "result" counts as an error because of the default 1.
			int rs = obj.optInt("result", 1);
			if (rs != 0) {
				// 错误
				ErrorModel errorModel = new ErrorModel();
				model = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg",
						""));

			} else {
				// 正常
				WorldDiscountDetailModel detailModel = new WorldDiscountDetailModel();
				// Several reply keys are renamed on the way in: activityId becomes the id,
				// channelId the fromId, channel the from text and prompt the date.
				detailModel.setId(obj
						.optString("activityId"));
				detailModel.setTitle(obj
						.optString("title"));
				detailModel.setFromId(obj
						.optString("channelId"));
				detailModel.setFrom(obj
						.optString("channel"));
				detailModel.setDate(obj
						.optString("prompt"));
				detailModel.setType(obj.optString("type"));
				// When contentList is absent, the content list stays unset. A non-object element
				// throws, and the method then returns null.
				JSONArray jsonArray = obj
						.optJSONArray("contentList");
				if (jsonArray != null) {
					List<WorldDiscountContentModel> modelList = new ArrayList<WorldDiscountContentModel>();
					for (int i = 0, size = jsonArray.length(); i < size; i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						WorldDiscountContentModel detailModel2 = new WorldDiscountContentModel();
						detailModel2
								.setType(object
										.optString("type"));
						detailModel2
								.setData(object
										.optString("data"));
						detailModel2
								.setId(object
										.optString("id"));
						// The entry's "name" is stored as its title and "image" as its img.
						detailModel2
								.setTitle(object
										.optString("name"));
						detailModel2
								.setImg(object
										.optString("image"));
						detailModel2
								.setOriginal(object
										.optString("original"));
						detailModel2
								.setPrice(object
										.optString("price"));
						modelList.add(detailModel2);
					}
					detailModel.setContentList(modelList);
				}

				model = detailModel;
			}

		} catch (Exception e) {
			// Logged and turned into null, so a single bad entry discards the whole reply.
			Log.e("tag", e.getMessage(), e);
			model = null;
		}
		return model;
	}
}
