/*
 * Holds one goods category and is serializable together with its nested children. The child list
 * has the same type, so categories can nest to any depth.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods category, with its child categories once the list is dispatched.
 */
public class GoodsCategoryModel implements Serializable {

	private static final long serialVersionUID = -4550336923211468106L;

	private String categoryId;
	private String categoryName;
	private String image;
	/**
	 * parentId is a long while categoryId is text, so matching a child to its parent needs a
	 * conversion on one side; parentId defaults to 0 when it is never filled.
	 */
	private long parentId;
	private ArrayList<GoodsCategoryModel> goodsCategoryModel;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getParentId() {
		return parentId;
	}

	public void setGoodsCategoryModel(ArrayList<GoodsCategoryModel> goodsCategoryModel) {
		this.goodsCategoryModel = goodsCategoryModel;
	}
}
