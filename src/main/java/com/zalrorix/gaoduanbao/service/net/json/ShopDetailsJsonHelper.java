/*
 * Builds the request for one shop's details and turns the JSON reply into a ShopDetailModel.
 * updateData stores the id and type that createReqParams later reads, so it has to be called
 * before the request is built. createReqParams returns the bare parameter map, not the
 * createReqJson-wrapped form that the other helpers here return. createJson returns the text of
 * the bundled raw resource shop_details. parseJson returns an error-flagged model when the result
 * code is nonzero or missing, a filled model when it is 0, and null when parsing throws.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.ShopApiConstant;
import com.zalrorix.gaoduanbao.service.model.MoreInfoModel;
import com.zalrorix.gaoduanbao.service.model.ShopDetailModel;
import com.zalrorix.gaoduanbao.service.model.ShopImageModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家详情
 * 
 * @ClassName: ShopDetailsJsonHelper
 * 
 */
public class ShopDetailsJsonHelper extends BaseGdbJsonHelper implements
		ShopApiConstant {

	/**
	 * Both stay null until updateData runs, and a null is put into the parameter map as is.
	 */
	private String id;
	private String type;

	public ShopDetailsJsonHelper(Context context) {
		super(context);
	}

	public void updateData(String fId, String fType) {
		this.id = fId;
		this.type = fType;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each helper sends its own fixed mode string, and this one is "2.2".
		params.put("mode", "2.2");
		params.put("id", id);
		params.put("type", type);
		// returned as plain params, not wrapped by createReqJson
		return params;
	}

	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.shop_details);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public Object parseJson(String result) {
		ShopDetailModel model = null;
		try {
			JSONObject obj = new JSONObject(result);
			// The default of 1 makes a reply without "result" an error, so only an explicit 0
			// reaches the success branch; for example {"msg":"busy"} yields an error model with
			// message "busy".
			int rs = obj.optInt("result", 1);
			if (rs != 0) {
				model = new ShopDetailModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
			} else {
				ShopDetailModel detailModel = new ShopDetailModel();
				detailModel.setRs(obj.optString("result"));

				// optJSONArray gives null when the key is absent or is not an array, and in that
				// case imgList is left unset rather than set to an empty list. An element that is
				// not an object makes getJSONObject throw, and the whole parse then returns null.
				JSONArray jsonArray = obj.optJSONArray("imgList");
				if (jsonArray != null) {
					List<ShopImageModel> modelList = new ArrayList<ShopImageModel>();
					for (int i = 0, size = jsonArray.length(); i < size; i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						ShopImageModel imageModel = new ShopImageModel();
						imageModel.setName(object.optString("name"));
						imageModel.setImg(object.optString("img"));
					modelList.add(imageModel);

					}
					detailModel.setImgList(modelList);
				}

				detailModel.setName(obj.optString("name"));
				// optBoolean yields false when the key is absent, so a missing flag reads as not a
				// member and no apply button.
				detailModel.setMember(obj.optBoolean("isMember"));
				detailModel.setShowApply(obj.optBoolean("isShowApply"));
				detailModel.setLocation(obj.optString("location"));
				detailModel.setLat(obj.optString("lat"));
				detailModel.setLon(obj.optString("lon"));
				detailModel.setQq(obj.optString("qq"));
				detailModel.setTel(obj.optString("tel"));
				detailModel.setTel2(obj.optString("tel2"));
				// The numbered URL keys land in differently named fields: web2url becomes the name
				// card, web3url the QR code, web4url the shop URL and web5url the official
				// website.
				detailModel.setWebSite(obj.optString("weburl"));
				detailModel.setNameCard(obj.optString("web2url"));
				detailModel.setQrCode(obj.optString("web3url"));
				detailModel.setInfo(obj.optString("info"));
				detailModel.setShopUrl(obj.optString("web4url"));
				// A missing productShow becomes 0.
				detailModel.setProductShow(obj.optInt("productShow", 0));
				detailModel.setOfficialWebsite(obj.optString("web5url"));
				detailModel.setDetailUrl(obj.optString("detailUrl"));

				JSONArray pArray = obj.optJSONArray("product");
				if (pArray != null) {
					ArrayList<MoreInfoModel> infolList = new ArrayList<MoreInfoModel>();
					for (int i = 0, size = pArray.length(); i < size; i++) {
						JSONObject object = pArray.getJSONObject(i);

						MoreInfoModel infoModel = new MoreInfoModel();
						infoModel.setName(object.optString("name"));
						infoModel.setInfo(object.optString("info"));
						infolList.add(infoModel);
					}
					detailModel.setInfos(infolList);
				}

				model = detailModel;
			}

		} catch (Exception e) {
			// Any exception, including malformed JSON, is logged and null is returned, so callers
			// must check for null.
			Log.e("tag", e.getMessage(), e);
		}
		return model;
	}

}
