/*
 * Gathers the five lists that make up a world index response: ads, products, happy entries, web
 * sites and discounts. All five start null and are stored and returned by reference. A caller that
 * sets a list and later edits it therefore changes what this model returns, and any list never set
 * comes back as null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class WorldIndexModel extends BaseModel {

	private static final long serialVersionUID = 8712246059750849641L;

	// 广告列表
	private List<WorldAdModel> adList;

	// 商品列表
	private List<GoodsModel> productList;

	// 快乐说列表
	private List<WorldHappyModel> happyList;

	// 网站列表
	private List<WorldWebModel> webList;

	// 折扣列表
	private List<WorldDiscountModel> discountList;

	public List<WorldAdModel> getAdList() {
		return adList;
	}

	public void setAdList(List<WorldAdModel> adList) {
		this.adList = adList;
	}

	public List<GoodsModel> getProductList() {
		return productList;
	}

	public void setProductList(List<GoodsModel> productList) {
		this.productList = productList;
	}

	public List<WorldHappyModel> getHappyList() {
		return happyList;
	}

	public void setHappyList(List<WorldHappyModel> happyList) {
		this.happyList = happyList;
	}

	public List<WorldWebModel> getWebList() {
		return webList;
	}

	public void setWebList(List<WorldWebModel> webList) {
		this.webList = webList;
	}

	public List<WorldDiscountModel> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<WorldDiscountModel> discountList) {
		this.discountList = discountList;
	}

}
