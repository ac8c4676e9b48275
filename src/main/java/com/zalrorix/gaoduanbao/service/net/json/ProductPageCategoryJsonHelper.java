/*
 * Requests one product category by id and parses the reply into a ProductPageCategoryModel or an
 * ErrorModel. The model holds two GoodsModel lists, titleList and list, and a hasNext flag.
 * updateData sets the only request value, and it must be called before createReqParams. Any
 * exception during parsing is logged and null is returned.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.ProductPageCategoryConstant;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.ProductPageCategoryModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductPageCategoryJsonHelper extends BaseGdbJsonHelper implements ProductPageCategoryConstant {

	private String id;
	public ProductPageCategoryJsonHelper(Context context) {
		super(context);
	}
   public void updateData(String id){
	   this.id = id;
   }

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "hy1.0");
		params.put("id", id);

		return super.createReqJson(params);
	}
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.product_page_category);
		return LibIOUtil.convertStreamToStr(is);
	}
	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// Here a reply without "result" defaults to 1 and is handled as a failure, while the
			// other helpers default to 0.
			int rs = obj.optInt("result", 1);
			BaseModel model = null;
			if (rs != 0) { // 失败
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
				model = errorModel;
			} else {
				ProductPageCategoryModel cateModel = new ProductPageCategoryModel();
				// The code is kept as text, so a success reply stores "0".
				cateModel.setRs(obj.optString("result"));
				String hasNext = obj.optString("hasNext");
				// Only the exact text "yes" sets hasNext; a missing key reads as "" and gives
				// false.
				if(hasNext.equals("yes")){
					cateModel.setHasNext(true);
				}else{
					cateModel.setHasNext(false);
				}
				JSONArray titleJsonArray = obj.optJSONArray("titleList");
				// If "titleList" is absent, setTitleList is not called and the model keeps
				// whatever default it has.
				if(titleJsonArray != null){
					
					List<GoodsModel> titleList = new ArrayList<GoodsModel>();
					for(int i=0,size = titleJsonArray.length();i<size;i++){
						// getJSONObject throws for an element that is not an object, which ends
						// the parse in the catch and returns null.
						JSONObject object = titleJsonArray.getJSONObject(i);
						GoodsModel goodsModel = new GoodsModel();
						goodsModel.setId(object.optString("id"));
						goodsModel.setImage(object.optString("img"));
						goodsModel.setName(object.optString("name"));
						titleList.add(goodsModel);
					}
					cateModel.setTitleList(titleList);
				}
				
				// Items use the same mapping as the title list: "id" goes to id, "img" to image
				// and "name" to name.
				JSONArray jsonArray = obj.optJSONArray("list");
				if(jsonArray != null){
					List<GoodsModel> modelList = new ArrayList<GoodsModel>();
						for(int i=0,size = jsonArray.length();i<size;i++){
							JSONObject object = jsonArray.getJSONObject(i);
							GoodsModel goodsModel = new GoodsModel();
							goodsModel.setId(object.optString("id"));
							goodsModel.setImage(object.optString("img"));
							goodsModel.setName(object.optString("name"));
							modelList.add(goodsModel);
						}
						cateModel.setList(modelList);
				}	
				model = cateModel;
			}
		return model;
		} catch (Exception e){
			Log.e("tag", e.getMessage(),e);
			return null;
		}
	}

   
}
