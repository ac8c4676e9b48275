/*
 * Shared strings, three load modes 0 to 2, three sort types 0 to 2, and page sizes of 20 and 10.
 */
package com.zalrorix.gaoduanbao.ui.constant;

/**
 * 
 * 公用常量类
 */
public interface Raindrop3Consant {

	String SPLASH_SCREEN_INTENT="._home.activity";
	
	String NEWS="news";
	
	String INTENT_KEY="intentKey";
	
	int LOAD_MODE = 0;
	
	int REFRESH_MODE = 1;
	
	int MORE_MODE = 2;
	
	int SYNTHESIZE_TYPE = 0;
	
	int VISIT_TYPE = 1;
	
	int SALES_TYPE = 2;
	
	int PAGE_SIZE = 20;
	int PAGE_SIZE_10 = 10;

}
