/*
 * Fetches the details of one shop by id and type and maps the reply onto a ShopDetailModel. A
 * failure reply also comes back as a ShopDetailModel, with isError and msg set, rather than as an
 * ErrorModel. createReqParams returns the plain map and does not pass it through createReqJson. If
 * parsing throws, the error is logged and null is returned.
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

public class ProxyMerchantDetailsJsonHelper extends BaseGdbJsonHelper implements ShopApiConstant {

	private String id;
	private String type;
	public  ProxyMerchantDetailsJsonHelper(Context context) {
		super(context);
	}
   public void updateData(String id ,String type){
	   this.id = id;
	   this.type = type;
   }

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "agent1.1");
		params.put("id", id);
		params.put("type", type);
		// The map goes back as built, without the createReqJson step that the other helpers use.
		return params;
	}
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.shop_details);
		return LibIOUtil.convertStreamToStr(is);
	}
	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "result" defaults to 0 and counts as success.
			int rs = obj.optInt("result", 0);
			ShopDetailModel shopDetailModel = null;
			if (rs != 0) { // 失败
				// Callers must check isError on this model, because both outcomes have the same
				// type.
				shopDetailModel = new ShopDetailModel();
				shopDetailModel.setIsError(true);
				shopDetailModel.setMsg(obj.optString("msg", ""));
			} else {
				shopDetailModel = new ShopDetailModel();
				shopDetailModel.setRs(obj.optString("result"));
				
				JSONArray  jsonArray= obj.optJSONArray("imgList");
				if(jsonArray != null){
					
					List<ShopImageModel> modelList = new ArrayList<ShopImageModel>();
					for(int i =0,size =jsonArray.length();i<size;i++){
						// A non-object element makes getJSONObject throw, so parseJson returns
						// null.
						JSONObject object = jsonArray.getJSONObject(i);
						ShopImageModel detailModel = new ShopImageModel();
						detailModel.setName(object.optString("name"));
						detailModel.setImg(object.optString("img"));
						modelList.add(detailModel);
					}
					shopDetailModel.setImgList(modelList);
				}	
				shopDetailModel.setName(obj.optString("name"));
				shopDetailModel.setLocation(obj.optString("location"));
				shopDetailModel.setLat(obj.optString("lat"));
				shopDetailModel.setLon(obj.optString("lon"));
				shopDetailModel.setQq(obj.optString("qq"));
				shopDetailModel.setTel(obj.optString("tel"));
				shopDetailModel.setTel2(obj.optString("tel2"));
				// The reply keys do not match the setters: "weburl" fills webSite, "web2url" fills
				// nameCard, "web3url" fills qrCode and "web4url" fills shopUrl.
				shopDetailModel.setWebSite(obj.optString("weburl"));
				shopDetailModel.setNameCard(obj.optString("web2url"));
				shopDetailModel.setQrCode(obj.optString("web3url"));
				shopDetailModel.setInfo(obj.optString("info"));
				shopDetailModel.setShopUrl(obj.optString("web4url"));
				// If the value is missing or not numeric, productShow becomes 0.
				shopDetailModel.setProductShow(obj.optInt("productShow", 0));
				// Each entry becomes a MoreInfoModel with a name and an info; setInfos is called
				// only when the array exists.
				JSONArray pArray = obj.optJSONArray("product");
				if(pArray != null){
					ArrayList<MoreInfoModel> infolList = new ArrayList<MoreInfoModel>();
					for(int i=0,size = pArray.length();i<size;i++){
						JSONObject object = pArray.getJSONObject(i);
						MoreInfoModel detailModel = new MoreInfoModel();
						detailModel.setName(object.optString("name"));
						detailModel.setInfo(object.optString("info"));
						infolList.add(detailModel);
					}
					shopDetailModel.setInfos(infolList);
				}	
				
			}
		return shopDetailModel;
		} catch (Exception e){
			Log.e("tag", e.getMessage(),e);
			return null;
		}
	}
}
