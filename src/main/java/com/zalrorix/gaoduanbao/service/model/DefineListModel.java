/*
 * Appends DefineModel entries to a list built at construction, and getDefineModelList returns that
 * same list, so it is never null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class DefineListModel extends BaseModel {
	private static final long serialVersionUID = 88490103140932814L;
	
	private ArrayList<DefineModel> list = new ArrayList<DefineModel>();
	
	public void addDefineModel(DefineModel model){
		list.add(model);
	}
	
	public ArrayList<DefineModel> getDefineModelList(){
		return list;
	}

}
