/*
 * Requests one page of web links and parses the JSON reply into a WorldWebListModel, or into an
 * ErrorModel when the result code is nonzero. updateData stores the page number and page size that
 * createReqParams later sends, so it must run before the request is built. createJson returns a
 * bundled raw resource as text.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.WorldWebListModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldWebJsonHelper extends BaseGdbJsonHelper implements WorldApiConstant{

	private int pageSize;
	private int nowPage;
	
	/**
	 * Until this is called both values are 0, so the request sends page "0" and count "0".
	 */
	public void updateData(int nowPage, int pageSize) {
		this.pageSize = pageSize;
		this.nowPage = nowPage;
	}	

	public WorldWebJsonHelper(Context context) {
		super(context);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "3.3");
		// Numbers are sent as decimal text; updateData(2, 20) gives page "2" and count "20".
		map.put("page", nowPage + "");
		map.put("count", pageSize + "");
		return super.createReqJson(map);

	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.world_web_json);
		return LibIOUtil.convertStreamToStr(is);
	}
	
	@Override
	public Object parseJson(String json) {
		BaseModel baseModel = null;
		try {
			JSONObject jobject = new JSONObject(json);
			// Here a missing result defaults to 1, so a reply without it is treated as an error,
			// unlike the index helper.
			int isError = jobject.optInt("result", 1);
			if (isError == 0) {
				WorldWebListModel worldWebModels = new WorldWebListModel();
				worldWebModels.setRs(jobject.optString("result"));
				// Only the exact string yes sets hasNext. A missing key gives an empty string, so
				// hasNext becomes false.
				if (jobject.optString("hasNext").equals("yes")) {
					worldWebModels.setHasNext(true);
				} else {
					worldWebModels.setHasNext(false);
				}
				JSONArray jsonArray = jobject.optJSONArray("list");
				// An empty array still sets an empty list; only a missing or non-array list leaves
				// the web list unset.
				if (jsonArray != null) {
					List<WorldWebModel> list = new ArrayList<WorldWebModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						// getJSONObject throws on a non-object entry, which the catch logs and
						// turns into a null result.
						JSONObject object = jsonArray.getJSONObject(i);

						WorldWebModel worldWebModel = new WorldWebModel();
						worldWebModel.setName(object.optString("name"));
						worldWebModel.setUrl(object.optString("url"));	
						
						list.add(worldWebModel);

					}
					worldWebModels.setWebList(list);
				}
				baseModel = worldWebModels;
			} else {
				ErrorModel m = new ErrorModel();
				m.setIsError(true);
				m.setMsg(jobject.optString("msg", ""));
				baseModel = m;
			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage(), e);
		}

		return baseModel;
	}
}
