/*
 * Appends CustomModel entries to a list built at construction, and getCustomList returns that same
 * list, which is never null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class CustomListModel extends BaseModel {
	private static final long serialVersionUID = 5618220328343080061L;
	private ArrayList<CustomModel> customList = new ArrayList<CustomModel>();
	
	public void addCustom(CustomModel custom){
		customList.add(custom);
	}
	
	public ArrayList<CustomModel> getCustomList(){
		return customList;
	}
}
