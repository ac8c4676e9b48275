/*
 * One shared key, so the code that puts the goods list and the code that reads it match.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 产品列表key常量类
 */
public interface GoodsListConstant {
	String KEY = "GOODSLIST";
}
