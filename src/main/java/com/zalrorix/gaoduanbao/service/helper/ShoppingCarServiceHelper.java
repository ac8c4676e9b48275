/*
 * Front for the per-user shopping-car store. Every row is keyed by the item id joined with its
 * selection, so one item with different selections gives separate rows, and save, update, remove
 * and clear all build the key the same way. getList turns the stored JSON strings back into models
 * with Gson.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;
import android.util.Log;

import com.zalrorix.gaoduanbao.service.db.ShoppingCarDBUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarServiceHelper {
	
	private Context context;
	
	public ShoppingCarServiceHelper(Context context){
		this.context = context;
	}
	

	public boolean save(ShoppingCarModel model){
		return ShoppingCarDBUtil.newInstance(context, LoginUtil.getUser(context)).saveList(model.getId()+model.getCarSelect(), model);
	}
	
	public boolean update(List<ShoppingCarModel> list){
		if(list != null){
			int size = list.size();
			for(int i = 0; i < size; i++){
				ShoppingCarModel model = list.get(i);
				ShoppingCarDBUtil.newInstance(context, LoginUtil.getUser(context)).update(model.getId()+model.getCarSelect(), model);
			}
			return true;
		}
		return false;
	}
	public boolean remove(String carId, String carSelect){
		// Example: carId "12" with carSelect "red" gives the key "12red".
		return ShoppingCarDBUtil.newInstance(context, LoginUtil.getUser(context)).remove(carId+carSelect);
	}

	public boolean clear(List<ShoppingCarModel> list){
		if(list != null){
			int size = list.size();
			for(int i = 0; i < size; i++){
				// Removes one row per model, keyed the same way as save; true only means the list
				// was not null.
				ShoppingCarDBUtil.newInstance(context, LoginUtil.getUser(context)).remove(list.get(i).getId()+list.get(i).getCarSelect());
			}
			return true;
		}
		return false;
	}
	
	public List<ShoppingCarModel> getList(){
		List<String> strs = ShoppingCarDBUtil.newInstance(context, LoginUtil.getUser(context)).getList();
		
		if(strs != null && !strs.isEmpty()){
			List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
			Gson gson = new Gson();
			int size = strs.size();
			for(int i = 0; i < size; i++){
				Log.e("", strs.get(i));
				ShoppingCarModel model = gson.fromJson(strs.get(i), ShoppingCarModel.class);
				list.add(model);
			}
			return list;
		}else{
			// Returns null rather than an empty list when nothing is stored, so callers must check
			// for null.
			return null;
		}
	}
}
