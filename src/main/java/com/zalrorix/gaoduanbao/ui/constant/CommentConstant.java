package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 评论常量类
 * 
 */
public interface CommentConstant {

	int COMMENT_USER = 1;// 品牌会员
	
	int COMMENT_MARKET = 2;// 商圈VIP
	
	int COMMENT_GOODS = 3;// 产品
	
	int COMMENT_NEW = 4;// 新闻资讯
	
	int COMMENT_EXHIBITION = 5;// 展会专区
	
	/**
	 * Shop comments, numbered after the exhibition area.
	 */
	int COMMENT_SHOP = 6;	
}
