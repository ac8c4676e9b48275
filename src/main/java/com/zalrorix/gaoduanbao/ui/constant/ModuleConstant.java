/*
 * Int module ids from 1 to 15 plus a "channel" key; each id is distinct, so code can dispatch on
 * them.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 模块常量
 */
public interface ModuleConstant {

	/**
	 * 定义的第一个种类模块
	 */
	int MODULE_ID_DEFINE = 1;
	/**
	 * 新闻
	 */
	int MODULE_ID_NEWS = 2;
	/**
	 * 产品资讯
	 */
	int MODULE_ID_PRODUCT = 3;
	/**
	 * 商家推荐
	 */
	int MODULE_ID_SHOP = 4;
	/**
	 * 图册
	 */
	int MODULE_ID_ATLAS = 5;
	/**
	 * 投票
	 */
	int MODULE_ID_VOTE = 6;
	/**
	 * 搜索
	 */
	int MODULE_ID_SEARCH = 7;
	
	int MODULE_ID_WEBSITE=8;
	
	int MODULE_ID_ABOUT=9;
	
	int MODULE_ID_CONTACT=10;
	
	int MODULE_ID_RED_NETWORK=11;
	
	int MODULE_ID_CHINA = 12;
	
	/**
	 * Declared out of numeric order; 13 and 14 follow below, so check the whole list before
	 * picking a new id.
	 */
	int MODULE_ID_CHINA_NETWORK = 15;
	
	int MODULE_ID_MOUTHPIECE = 13;
	
	int MODULE_ID_REQUEST_VIP=14;
	
	public static final String CHANNEL="channel";
	

	
}
