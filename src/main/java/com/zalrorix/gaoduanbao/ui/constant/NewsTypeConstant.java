/*
 * Four distinct news detail type codes, 0 to 3.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 新闻详情类型常量
 */
public interface NewsTypeConstant {

	int NEWSTYPE_COMMON = 0;

	int NEWSTYPE_TOPIC = 1;

	int NEWSTYPE_VEDIO = 2;

	int NEWSTYPE_LINK = 3;

}
