/*
 * Sends a paged, sorted query for exhibition entries in a city near a coordinate and maps the JSON
 * reply to an ExhibitionListModel, or to an ErrorModel when the server reports a failure.
 * updateData stores all eight query values and createReqParams copies them into the request map.
 * parseJson reads only the reply text.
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

public class HighEndIndexListJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant {
	private String city;
	
	private String mode;
	
	private int nowPage;
	
	private int pageSize;
	
	private String coordinate;
	
	private int type;
	
	private int sortType;
	
	private String sortListType;
	
	public HighEndIndexListJsonHelper(Context context) {
		super(context);
	}

	/**
	 * Must be called before createReqParams. Until then the String fields are null and the ints 0,
	 * and those are the values the map receives.
	 */
	public void updateData(String mode, String city, int nowPage, int pageSize, int type, int sortType, String sortListType, String coordinate) {
		this.city = city;
		this.mode = mode;
		this.nowPage = nowPage;
		this.pageSize = pageSize;
		this.type = type;
		this.sortType = sortType;
		this.sortListType = sortListType;
		this.coordinate=coordinate;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", mode);
        params.put("city", city);
        params.put("page", nowPage + "");
        params.put("count", pageSize + "");
        params.put("type", type+"");
        params.put("sortType", sortType+"");
        // Appending "" leaves a String unchanged, but a null sortListType becomes the text null.
        params.put("sortListType", sortListType + "");
        params.put("coordinate", coordinate);


        return super.createReqJson(params);
        
	}
	/**
	 * Reads the high_end_city_list raw resource into one string, using the context inherited from
	 * the superclass.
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
			// A missing result key defaults to 0 and takes the success path.
			int rs = obj.optInt("result", 0);
			if (rs != 0) {
				baseModel = new ErrorModel();
				((ErrorModel)baseModel).setIsError(true);
				((ErrorModel)baseModel).setMsg(obj.optString("msg", ""));
			} else {
				exhibitionListModel = new ExhibitionListModel();
				
				// Stores result as text, so a numeric 0 becomes "0" and a missing key becomes an
				// empty string.
				exhibitionListModel.setRs(obj.optString("result"));
				if (obj.optString("hasNext").equals("yes")) {
					exhibitionListModel.setHasNext(true);
				} else {
					exhibitionListModel.setHasNext(false);
				}
				
				
				// setList is called only when the array exists, so a reply with no list key leaves
				// the model's list at its initial value.
				JSONArray jsonArray = obj.optJSONArray("list");
				if (jsonArray != null) {
					ArrayList<ExhibitionModel> modelList = new ArrayList<ExhibitionModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						// getJSONObject throws when an entry is not an object, which sends the
						// whole reply to the catch and a null result.
						JSONObject object = jsonArray.getJSONObject(i);
						ExhibitionModel detailModel = new ExhibitionModel();
						detailModel.setId(object.optString("id"));
						detailModel.setTitle(object.optString("title"));
						detailModel.setImg(object.optString("img"));
						detailModel.setUrl(object.optString("url"));
						detailModel.setLat(object.optString("lat"));
						detailModel.setLon(object.optString("lon"));
						// Falls back to the location when there is no subtitle
						if(TextUtils.isEmpty(object.optString("subtitle"))){
							detailModel.setContent(object.optString("location"));
						}else{
							detailModel.setContent(object.optString("subtitle"));
						}
						detailModel.setDistance(object.optString("distance"));
						detailModel.setLocation(object.optString("location"));
						modelList.add(detailModel);
					}
					exhibitionListModel.setList(modelList);
				}
				// Read from the top level of the reply, not from an entry; it is an empty string
				// when absent.
				exhibitionListModel.id=obj.optString("id");
				baseModel = exhibitionListModel;
			}
		} catch (Exception e) {
			// Logs the exception under the tag "tag" and returns null, so callers must tell a null
			// result apart from an ErrorModel.
			Log.e("tag", e.getMessage(), e);
			baseModel = null;
		}
		return baseModel;
	}

}
