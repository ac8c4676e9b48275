/*
 * Requests a page of entries filtered by type and id and parses the reply into an
 * ExhibitionListModel of ExhibitionModel items with a hasNext flag, or into an ErrorModel on
 * failure. updateData stores the four request values and must run before createReqParams; note
 * that it takes type before id. If parsing throws, the error is logged and null is returned.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.ExhibitionListModel;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyMerchantListJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant {
	private String id;
	private int nowPage;
	private int pageSize;
	private String type;

	public ProxyMerchantListJsonHelper(Context context) {
		super(context);
	}
   public void updateData(String type,String id,int nowPage,int pageSize){
	   this.id = id;
	   this.type = type;
	   this.nowPage = nowPage;
	   this.pageSize = pageSize;
   }

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "agent1.0");
		params.put("type", type);
		params.put("id", id);
		// The page number goes under "page" and the size under "count"; for example, nowPage 3 and
		// pageSize 20 send "3" and "20".
		params.put("page", nowPage+"");
		params.put("count", pageSize+"");
		return super.createReqJson(params);
	}
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.high_end_city_list);
		return LibIOUtil.convertStreamToStr(is);
	}
	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "result" defaults to 0 and is treated as success.
			int rs = obj.optInt("result", 0);
			BaseModel model = null;
			if (rs != 0) { // 失败
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
				model = errorModel;
			} else {
				ExhibitionListModel exhibitionListModel = new ExhibitionListModel();
				exhibitionListModel.setRs(obj.optString("result"));
				// Only the exact text "yes" sets hasNext.
				if(obj.optString("hasNext").equals("yes")){
					exhibitionListModel.setHasNext(true);
				}else{
					exhibitionListModel.setHasNext(false);
				}
				JSONArray jsonArray = obj.optJSONArray("list");
				if(jsonArray != null){
					
					ArrayList<ExhibitionModel> modelList = new ArrayList<ExhibitionModel>();
					for(int i=0,size = jsonArray.length();i<size;i++){
						// getJSONObject throws for a non-object element, so the whole parse
						// returns null.
						JSONObject object = jsonArray.getJSONObject(i);
						ExhibitionModel detailModel = new ExhibitionModel();
						detailModel.setId(object.optString("id"));
						detailModel.setTitle(object.optString("title"));
						detailModel.setImg(object.optString("img"));
						detailModel.setUrl(object.optString("url"));
						// content comes from "subtitle" when it is non-empty, and from "location"
						// otherwise. For example, subtitle "" and location "A" give "A". With both
						// keys missing, content is "".
						if(TextUtils.isEmpty(object.optString("subtitle"))){
							detailModel.setContent(object.optString("location"));
						}else{
							detailModel.setContent(object.optString("subtitle"));
						}
						modelList.add(detailModel);
					}
					exhibitionListModel.setList(modelList);
				}	
				model = exhibitionListModel;
			}
		return model;
		} catch (Exception e){
			Log.e("tag", e.getMessage(),e);
			return null;
		}
	}
}
