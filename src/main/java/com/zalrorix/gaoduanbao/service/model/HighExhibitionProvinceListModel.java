/*
 * Wraps a list of HighExhibitionProvinceModel entries; the list is null until setList runs, and
 * the getter returns it as stored.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class HighExhibitionProvinceListModel extends BaseModel {

	private static final long serialVersionUID = 3123548369099993966L;

	private List<HighExhibitionProvinceModel> list;

	public List<HighExhibitionProvinceModel> getList() {
		return list;
	}

	public void setList(List<HighExhibitionProvinceModel> list) {
		this.list = list;
	}

}
