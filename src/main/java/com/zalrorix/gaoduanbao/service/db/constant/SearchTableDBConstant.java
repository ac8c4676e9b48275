/*
 * Table name and the two column names for the search table.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface SearchTableDBConstant extends BaseSearchDBConstant{

	// 表名
	public static String T_DATA = "t_search";
	
	public static String DATA_ID =  "id";
	
	public static String DATA_SEARCH_STR =  "searchStr";
}
