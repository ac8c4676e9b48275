package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;

import com.zalrorix.gaoduanbao.service.db.FavorDBUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;

import java.util.List;

public class FavorServiceHelper {
	
	private Context context;
	private String user;
	
	/**
	 * The user is read once here, so a helper made before login or a user switch keeps using the
	 * old user's data.
	 */
	public FavorServiceHelper(Context context){
		this.context = context;
		this.user = LoginUtil.getUser(context);
	}
	
	public boolean favor(int type, String modelId, String model){
		return FavorDBUtil.newInstance(context, user).saveList(type, modelId, model);
	}
	
	public List<String> getFavor(int type){
		return FavorDBUtil.newInstance(context, user).getList(type);
	}
	
	public boolean unFavor(int type, String modelId){
		return FavorDBUtil.newInstance(context, user).remove(type, modelId);
	}
	public boolean clearFavor(int type){
		return FavorDBUtil.newInstance(context, user).removeList(type);
	}
	
	public boolean isFavor(int type, String modelId){
		return FavorDBUtil.newInstance(context, user).isExist(type, modelId);
	}
	
	public boolean haveFavor(int type){
		return FavorDBUtil.newInstance(context, user).isExist(type);
	}
}
