/*
 * One shared key, so the sender and the receiver of the index use the same extra name.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 产品详图传递index常量
 */
public interface GoodsDetailImgConstant {
	String INDEX = "INDEX";
}
