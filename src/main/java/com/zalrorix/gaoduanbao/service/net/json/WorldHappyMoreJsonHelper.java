/*
 * Requests one page of id and name entries and maps them into a WorldHappyMoreListModel with a
 * has-next flag. updateData must supply the page number and size, which createReqParams turns into
 * strings and wraps with createReqJson. parseJson returns an ErrorModel when result is missing or
 * nonzero, the list model when it is 0, and null after logging if parsing throws.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.WorldApiConstant;
import com.zalrorix.gaoduanbao.service.model.WorldHappyModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyMoreListModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldHappyMoreJsonHelper extends BaseGdbJsonHelper implements
        WorldApiConstant {
    /**
     * Both stay 0 until updateData runs.
     */
    private int nowPage;
    private int pageSize;
    
    public WorldHappyMoreJsonHelper(Context context) {
        super(context);
    }
    
    public void updateData(int page, int size) {
        this.pageSize = size;
        this.nowPage = page;
    }
    
    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.2");
        // The ints are sent as decimal text, so page 3 with size 15 becomes "3" and "15".
        params.put("page", new StringBuilder(String.valueOf(nowPage)).toString());
        params.put("count", new StringBuilder(String.valueOf(pageSize)).toString());
        return super.createReqJson(params);
    }
    
    public String createJson() {
        
        InputStream is = context.getResources().openRawResource(
                R.raw.world_happy_more_json);
        return LibIOUtil.convertStreamToStr(is);
    }
    
    @Override
    public Object parseJson(String result) {
        BaseModel model = null;
        try {
            
            JSONObject obj = new JSONObject(result);
            
            // The default of 1 means an absent "result" is handled as an error.
            int rs = obj.optInt("result", 1);
            if (rs != 0) {
                // 错误
                ErrorModel errorModel = new ErrorModel();
                model = errorModel;
                errorModel.setIsError(true);
                errorModel.setMsg(obj.optString("msg", ""));
                
            } else {
                // 正常
            	WorldHappyMoreListModel happyMoreListModel = new WorldHappyMoreListModel();
                happyMoreListModel.setRs(obj.optString("result"));
                // Only the exact value "yes" means more pages exist, and anything else, including
                // a missing key, gives false.
                if (obj.optString("hasNext").equals("yes")) {
                	happyMoreListModel.setHasNext(true);
				} else {
					happyMoreListModel.setHasNext(false);
				}
                // When "list" is absent, the more-list is left unset rather than empty.
                JSONArray jsonArray = obj.optJSONArray("list");
                if (jsonArray != null) {
                    List<WorldHappyModel> modelList = new ArrayList<WorldHappyModel>();
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        
                        WorldHappyModel happyModel = new WorldHappyModel();
                        // Each entry keeps only "id" and "name", and any other keys are ignored.
                        happyModel.setId(object.optString("id"));
                        happyModel.setName(object.optString("name"));
                        modelList.add(happyModel);
                    }
                    happyMoreListModel.setHappyMoreList(modelList);
                }
                
                model = happyMoreListModel;
            }
            
        } catch (Exception e) {
            // Any exception, such as a non-object element, is logged and yields null for the whole
            // reply.
            Log.e("tag", e.getMessage(), e);
            model = null;
        }
        return model;
    }
}
