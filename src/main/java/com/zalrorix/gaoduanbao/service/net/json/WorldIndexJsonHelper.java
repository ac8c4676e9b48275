/*
 * Builds the request parameters for the world index call and turns its JSON reply into a
 * WorldIndexModel or an ErrorModel. createReqParams hands a one-entry map to the inherited
 * createReqJson, and createJson returns a bundled raw resource as text. parseJson reads five
 * optional arrays from the reply, maps each entry to a model, and attaches each non-empty list to
 * the index model. parseJson keeps no state between calls.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.WorldAdModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyModel;
import com.zalrorix.gaoduanbao.service.model.WorldIndexModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldIndexJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant {

	public WorldIndexJsonHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the full text of the raw resource world_index_json, read through
	 * LibIOUtil.convertStreamToStr.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.world_index_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	/**
	 * Only the mode value is sent; the map goes through the inherited createReqJson, and its
	 * result is returned as is.
	 */
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "3.1");
		return super.createReqJson(map);
	}

	@Override
	public Object parseJson(String json) {
		BaseModel baseModel = null;
		try {
			JSONObject jobject = new JSONObject(json);
			// a missing result code counts as success
			int isError = jobject.optInt("result", 0);
			// Any nonzero result, such as 1, takes the else branch and yields an ErrorModel
			// carrying msg, or an empty string when msg is absent.
			if (isError == 0) {
				WorldIndexModel model = new WorldIndexModel();
				// optJSONArray returns null when the key is missing or is not an array. That case
				// and an empty array both skip the block, so setAdList is not called.
				JSONArray array = jobject.optJSONArray("titleList");
				List<WorldAdModel> models = null;
				if (array != null && array.length() > 0) {
					models = new ArrayList<WorldAdModel>();
					for (int i = 0; i < array.length(); i++) {
						WorldAdModel m = new WorldAdModel();
						// optJSONObject gives null for an entry that is not an object. The next
						// call then throws, the catch below swallows it, and parseJson returns
						// null instead of a partial model.
						JSONObject tjson = array.optJSONObject(i);
						m.setId(tjson.optString("id"));
						m.setImage(tjson.optString("img"));
						m.setTitle(tjson.optString("name"));
						// optInt and optString fall back to 0 and an empty string, so a missing
						// field still yields an entry rather than an error.
						m.setType(tjson.optInt("type"));
						m.setUrl(tjson.optString("url"));
						models.add(m);
					}
					model.setAdList(models);
				}
				array = jobject.optJSONArray("recommendList");
				List<GoodsModel> recommandList = null;
				if (array != null && array.length() > 0) {
					recommandList = new ArrayList<GoodsModel>();
					for (int i = 0; i < array.length(); i++) {
						GoodsModel m = new GoodsModel();
						JSONObject tj = array.optJSONObject(i);
						m.setId(tj.optString("id"));
						m.setImage(tj.optString("img"));
						m.setName(tj.optString("name"));
						// Price, discount and old price are kept as the reply's text and are not
						// parsed as numbers.
						m.setPrice(tj.optString("price"));
						m.setDiscount(tj.optString("discount"));
						m.setOldPrice(tj.optString("oldPrice"));
						recommandList.add(m);
					}
					model.setProductList(recommandList);
				}
				// Classification entries become WorldHappyModel items that hold only id and name.
				array = jobject.optJSONArray("classificationList");
				List<WorldHappyModel> happyList = null;
				if (array != null && array.length() > 0) {
					happyList = new ArrayList<WorldHappyModel>();
					for (int i = 0; i < array.length(); i++) {
						WorldHappyModel m = new WorldHappyModel();
						JSONObject tobject = array.optJSONObject(i);
						m.setId(tobject.optString("id"));
						m.setName(tobject.optString("name"));
						happyList.add(m);
					}
					model.setHappyList(happyList);
				}
				// JSON keys are case-sensitive, so only the lower-case weblist key fills the web
				// list.
				array = jobject.optJSONArray("weblist");
				List<WorldWebModel> webList = null;
				if (array != null && array.length() > 0) {
					webList = new ArrayList<WorldWebModel>();
					for (int i = 0; i < array.length(); i++) {
						WorldWebModel m = new WorldWebModel();
						JSONObject tobject = array.optJSONObject(i);
						
						m.setName(tobject.optString("name"));
						m.setUrl(tobject.optString("url"));
						webList.add(m);
					}
					model.setWebList(webList);
				}
				array = jobject.optJSONArray("discount");
				List<WorldDiscountModel> discountList = null;
				if (array != null && array.length() > 0) {
					discountList = new ArrayList<WorldDiscountModel>();
					for (int i = 0; i < array.length(); i++) {
						WorldDiscountModel m = new WorldDiscountModel();
						JSONObject tobject = array.optJSONObject(i);
						
						m.setId(tobject.optString("id"));
						m.setImage(tobject.optString("img"));
						m.setTitle(tobject.optString("title"));
						m.setSubTitle(tobject.optString("subtitle"));
						discountList.add(m);
					}
					model.setDiscountList(discountList);
				}
				baseModel = model;
			} else {
				ErrorModel m = new ErrorModel();
				m.setIsError(true);
				m.setMsg(jobject.optString("msg", ""));
				baseModel = m;
			}
		} catch (Exception e) {
			// an unparseable response yields null
		}
		return baseModel;
	}
}
