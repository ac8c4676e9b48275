/*
 * Requests one page of discount items and maps the reply into a WorldDiscountListModel that has a
 * has-next flag and an item list. updateData must set the page number and page size before
 * createReqParams turns them into strings and wraps them with createReqJson. parseJson treats a
 * missing or nonzero result as an error, and returns null after logging on any exception.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountListModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldDiscountJsonHelper extends BaseGdbJsonHelper implements
		WorldApiConstant {
	/**
	 * Both are 0 until updateData runs, and 0 is then sent as the page and count.
	 */
	private int nowPage;
	private int pageSize;

	public WorldDiscountJsonHelper(Context context) {
		super(context);
	}

	public void updateData(int page, int size) {
		this.pageSize = size;
		this.nowPage = page;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "3.4");
		// The ints are sent as decimal text; page 2 with size 10 sends "2" and "10".
		params.put("page", new StringBuilder(String.valueOf(nowPage))
				.toString());
		params.put("count", new StringBuilder(String.valueOf(pageSize))
				.toString());
		return super.createReqJson(params);
	}

	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.world_discount_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel model = null;
		try {

			JSONObject obj = new JSONObject(result);

			int rs = obj.optInt("result", 1);
			if (rs != 0) {
				// 错误
				ErrorModel errorModel = new ErrorModel();
				model = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));

			} else {
				// 正常
				WorldDiscountListModel discountListModel = new WorldDiscountListModel();
				discountListModel.setRs(obj.optString("result"));
				// Only the exact string "yes" sets hasNext, while "YES", "true" or a missing key
				// give false. optString returns "" when the key is missing, so equals cannot throw
				// here.
				if (obj.optString("hasNext").equals(
						"yes")) {
					discountListModel.setHasNext(true);
				} else {
					discountListModel.setHasNext(false);
				}
				// A missing "list" leaves the discount list unset instead of empty.
				JSONArray jsonArray = obj.optJSONArray("list");
				if (jsonArray != null) {
					List<WorldDiscountModel> modelList = new ArrayList<WorldDiscountModel>();
					for (int i = 0, size = jsonArray.length(); i < size; i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						WorldDiscountModel discountModel = new WorldDiscountModel();
						discountModel.setId(object.optString("id"));
						discountModel.setImage(object
								.optString("img"));
						discountModel.setTitle(object
								.optString("title"));
						discountModel.setSubTitle(object
								.optString("subtitle"));
						modelList.add(discountModel);
					}
					discountListModel.setDiscountList(modelList);
				}

				model = discountListModel;
			}

		} catch (Exception e) {
			// Any failure, including a non-object list element, logs and returns null.
			Log.e("tag", e.getMessage(), e);
			model = null;
		}
		return model;
	}
}
