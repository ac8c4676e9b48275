/*
 * Wraps a list of BusinessUserProvinceModel entries; the list stays null until setList runs, and
 * the getter returns the same reference.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class BusinessUserProvinceListModel extends BaseModel{
	
	private static final long serialVersionUID = 3123548369099993966L;
	private List<BusinessUserProvinceModel> list;

	public List<BusinessUserProvinceModel> getList() {
		return list;
	}

	public void setList(List<BusinessUserProvinceModel> list) {
		this.list = list;
	}

}
