/*
 * Requests one page of exhibition entries for a given id and maps the reply to an
 * ExhibitionListModel or an ErrorModel. updateData sets mode, id and paging, and must run first
 * because createReqParams reads mode. upadateSort sets the sort values separately, and they matter
 * only in one mode. parseJson works on the reply alone.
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

public class HighEndListJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant {
	private String id;
	
	private String mode;
	
	private int nowPage;
	
	private int pageSize;
	
	private int sortType;
	
	private String sortListType;
	
	public HighEndListJsonHelper(Context context) {
		super(context);
	}

	public void updateData(String mode, String id, int nowPage, int pageSize) {
		this.id = id;
		this.mode = mode;
		this.nowPage = nowPage;
		this.pageSize = pageSize;
	}

	/**
	 * The values persist across requests until this is called again. If it is never called,
	 * sortType is sent as "0".
	 */
	public void upadateSort(int sortType, String sortListType) {
		this.sortType = sortType;
		this.sortListType = sortListType;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", mode);
        params.put("id", id);
        params.put("page", nowPage + "");
        params.put("count", pageSize + "");
 		// Sorting parameters are only sent for mode 3.6
 		if(mode.equals("3.6")){
 			params.put("sortType", sortType+"");
 			params.put("sortListType", sortListType + "");
 		}
		return super.createReqJson(params);
	}
	
	/**
	 * Reads the same high_end_city_list raw resource as the index helper into a string.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.high_end_city_list);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public Object parseJson(String result) {
		ExhibitionListModel exhibitionListModel = null;
		BaseModel baseModel=null;
		try {
			JSONObject obj = new JSONObject(result);
			// Unlike the index helper, a missing result defaults to 1 here, so a reply without
			// that key is treated as an error.
			int rs = obj.optInt("result", 1);
			if (rs != 0) {
				baseModel = new ErrorModel();
				((ErrorModel)baseModel).setIsError(true);
				((ErrorModel)baseModel).setMsg(obj.optString("msg", ""));
			} else {
				exhibitionListModel = new ExhibitionListModel();
				
				exhibitionListModel.setRs(obj.optString("result"));
				if (obj.optString("hasNext").equals("yes")) {
					exhibitionListModel.setHasNext(true);
				} else {
					exhibitionListModel.setHasNext(false);
				}
				
				
				JSONArray jsonArray = obj.optJSONArray("list");
				if (jsonArray != null) {
					ArrayList<ExhibitionModel> modelList = new ArrayList<ExhibitionModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						// A non-object entry throws here, and the catch turns the whole reply into
						// null.
						JSONObject object = jsonArray.getJSONObject(i);
						ExhibitionModel detailModel = new ExhibitionModel();
						detailModel.setId(object.optString("id"));
						// optInt gives 0 when type is missing or not numeric.
						detailModel.setType(object.optInt("type"));
						detailModel.setTitle(object.optString("title"));
						detailModel.setImg(object.optString("img"));
						detailModel.setUrl(object.optString("url"));
						detailModel.setLevel(object.optString("level"));
						// Falls back to the location when there is no subtitle
						if(TextUtils.isEmpty(object.optString("subtitle"))){
							detailModel.setContent(object.optString("location"));
						}else{
							detailModel.setContent(object.optString("subtitle"));
						}
						detailModel.setLocation(object.optString("location"));
						modelList.add(detailModel);
					}
					exhibitionListModel.setList(modelList);
				}
				baseModel = exhibitionListModel;
			}
		} catch (Exception e) {
			// Logs under "tag" and returns null instead of an ErrorModel.
			Log.e("tag", e.getMessage(), e);
			baseModel = null;
		}
		return baseModel;
	}

}
