/*
 * Search category codes "1" to "8" held as strings, so compare them with equals rather than as
 * numbers.
 */
package com.zalrorix.gaoduanbao.ui.constant;

public interface SearchContentConstant {
//   1：商家会员
//   2：商圈Vip
//   3：产品资讯
//   4：新闻资讯
//   5：高端展示	
//   6:商圈会员
//   7:推荐商家
//   8:微格子
	 String CATEGORY_SEARCH_MERCHANT_MEMBER = "1";
	 
	 String CATEGORY_SEARCH_COMPREHENSIVE_MARKET = "2";

	 String CATEGORY_SEARCH_GOODS = "3";

	 String CATEGORY_SEARCH_NEWS = "4";

	 String CATEGORY_SEARCH_HIGH_DISPLAY = "5";

	 String CATEGORY_SEARCH_MARKET_MEMBER = "6";
	 
	 String CATEGORY_SEARCH_RECOMMENDED_OFFER = "7";
	 
	 String CATEGORY_SEARCH_MICROGRID = "8";
}
