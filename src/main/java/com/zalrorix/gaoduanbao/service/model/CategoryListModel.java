/*
 * Appends CategoryModel entries to a list created up front, so getCategoryList never returns null.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.util.ArrayList;

public class CategoryListModel {
	private ArrayList<CategoryModel> list = new ArrayList<CategoryModel>();
	
	public void addCategory(CategoryModel category){
		list.add(category);
	}
	
	public ArrayList<CategoryModel> getCategoryList(){
		return list;
	}

}
