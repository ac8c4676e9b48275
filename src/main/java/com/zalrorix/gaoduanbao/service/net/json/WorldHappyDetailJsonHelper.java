/*
 * Requests one page of entries under a given id and maps them into a WorldHappyDetailListModel
 * with a has-next flag. updateData sets the id, page and page size, which createReqParams turns
 * into strings and wraps with createReqJson. parseJson takes the success branch only on an
 * explicit result of 0, and returns null after logging on any exception.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.WorldHappyDetailListModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyDetailModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldHappyDetailJsonHelper extends BaseGdbJsonHelper implements
        WorldApiConstant {
    
    /**
     * The id stays null and the paging values stay 0 until updateData runs.
     */
    private String id;
    private int nowPage;
    private int pageSize;
    
    public WorldHappyDetailJsonHelper(Context context) {
        super(context);
    }
    
    /**
     * The arguments come in as id, page, size; size goes to pageSize and page to nowPage, so
     * passing them in the wrong order would swap what is sent as page and count.
     */
    public void updateData(String fId, int page, int size) {
        this.id = fId;
        this.pageSize = size;
        this.nowPage = page;
    }
    
    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "1.8");
        params.put("id", id);
        // The ints become decimal strings; for example page 1 with size 20 sends "1" and "20".
        params.put("page", new StringBuilder(String.valueOf(nowPage)).toString());
        params.put("count", new StringBuilder(String.valueOf(pageSize)).toString());
        return super.createReqJson(params);
    }
    
    public String createJson() {
        
        InputStream is = context.getResources().openRawResource(
                R.raw.world_happy_detail_list_json);
        return LibIOUtil.convertStreamToStr(is);
    }
    
    @Override
    public Object parseJson(String result) {
        BaseModel model = null;
        try {
            
            JSONObject obj = new JSONObject(result);
            
            // The default of 1 makes a reply with no "result" key an error.
            int rs = obj.optInt("result", 1);
            if (rs != 0) {
                // 错误
                ErrorModel errorModel = new ErrorModel();
                model = errorModel;
                errorModel.setIsError(true);
                errorModel.setMsg(obj.optString("msg", ""));
                
            } else {
                // 正常
            	WorldHappyDetailListModel happyDetailListModel = new WorldHappyDetailListModel();
                happyDetailListModel.setRs(obj.optString("result"));
                // hasNext is true only for the exact text "yes". A missing key gives "" and
                // therefore false.
                if (obj.optString("hasNext").equals("yes")) {
                	happyDetailListModel.setHasNext(true);
				} else {
					happyDetailListModel.setHasNext(false);
				}
                // Without a "list" array the detail list is never set and stays at the model's
                // default.
                JSONArray jsonArray = obj.optJSONArray("list");
                if (jsonArray != null) {
                    List<WorldHappyDetailModel> modelList = new ArrayList<WorldHappyDetailModel>();
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        
                        WorldHappyDetailModel happyDetailModel = new WorldHappyDetailModel();
                        // The entry's "title" is stored as its name and "subtitle" as its
                        // location.
                        happyDetailModel.setId(object.optString("id"));
                        happyDetailModel.setName(object.optString("title"));
                        happyDetailModel.setImg(object.optString("img"));
                        happyDetailModel.setLocation(object.optString("subtitle"));
                        modelList.add(happyDetailModel);
                    }
                    happyDetailListModel.setHappyDetailList(modelList);
                }
                
                model = happyDetailListModel;
            }
            
        } catch (Exception e) {
            // Logged, and null is returned even when only one list element is malformed.
            Log.e("tag", e.getMessage(), e);
            model = null;
        }
        return model;
    }
}
