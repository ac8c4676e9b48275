/*
 * Thin front for the favor database. Each method opens the favor store for the user LoginUtil
 * returns and forwards one call with the type and model id unchanged. It returns the store's own
 * boolean or list as is. Only the context is held between calls.
 */
package com.zalrorix.gaoduanbao.service.helper;

import android.content.Context;

import com.zalrorix.gaoduanbao.service.db.FavorDBUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;

import java.util.List;

public class FavorServiceHelper {
	
	private Context context;
	
	/**
	 * The user is read at each call, so a helper made before login or a user switch uses the
	 * current user's data.
	 */
	public FavorServiceHelper(Context context){
		this.context = context;
	}
	
	/**
	 * model is the text stored for the entry, next to its type and modelId.
	 */
	public boolean favor(int type, String modelId, String model){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).saveList(type, modelId, model);
	}
	
	public List<String> getFavor(int type){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).getList(type);
	}
	
	public boolean unFavor(int type, String modelId){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).remove(type, modelId);
	}
	public boolean clearFavor(int type){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).removeList(type);
	}
	
	public boolean isFavor(int type, String modelId){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).isExist(type, modelId);
	}
	
	/**
	 * Unlike isFavor, this checks the type alone, with no model id.
	 */
	public boolean haveFavor(int type){
		return FavorDBUtil.newInstance(context, LoginUtil.getUser(context)).isExist(type);
	}
}
