package com.zalrorix.gaoduanbao.service.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Grouping of goods categories under their parents.
 */
public class GoodsCategoryListModelTest {

	private GoodsCategoryModel category(String id, long parentId) {
		GoodsCategoryModel m = new GoodsCategoryModel();
		m.setCategoryId(id);
		m.setParentId(parentId);
		return m;
	}

	@Test
	public void childCategoriesAreAttachedToTheirParent() {
		GoodsCategoryListModel list = new GoodsCategoryListModel();
		GoodsCategoryModel watches = category("1", 0);
		list.addGoodsCategoryModel(watches);
		list.addGoodsCategoryModel(category("11", 1));
		list.addGoodsCategoryModel(category("12", 1));
		list.dispatchData();
		assertEquals("12", watches.getGoodsCategoryModel().get(1).getCategoryId());
	}
}
