package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/**
 * A page of the product category screen: the head goods and the goods list.
 */
public class ProductPageCategoryModel extends BaseModel {

	private static final long serialVersionUID = -591782469024494851L;

	/**
	 * Both lists stay null until set and are held as given, not copied.
	 */
	private List<GoodsModel> titleList;
	private List<GoodsModel> list;

	public List<GoodsModel> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<GoodsModel> titleList) {
		this.titleList = titleList;
	}

	public List<GoodsModel> getList() {
		return list;
	}

	public void setList(List<GoodsModel> list) {
		this.list = list;
	}
}
