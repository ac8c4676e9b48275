/*
 * Category keys for a product page, added to those of BaseApiConstant.
 */
package com.zalrorix.gaoduanbao.service.constant;

import com.zalrorix.android.api.constant.BaseApiConstant;

public interface ProductPageCategoryConstant extends BaseApiConstant {

	/**
	 * TITLE_LIST is titleList in camelCase, while LIST is plain list.
	 */
	public static final String TITLE_LIST = "titleList"; // 上方分类列表
	public static final String LIST = "list"; // 某个分类的子分类列表
	public static final String ID = "id"; // 详情id
	public static final String NAME = "name"; // 详情name
	public static final String IMG = "img"; // 图片

}
