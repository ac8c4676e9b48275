/*
 * CREATE statement for the one-column search table and a WHERE clause matching a row by its exact
 * search string.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface SearchSqlDBConstant extends SearchTableDBConstant{
	
	//创建表
	public static String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "+T_DATA+"("+DATA_ID+" integer primary key autoincrement," +
			DATA_SEARCH_STR+" TEXT"+");";
	
	//根据searchStr查询
	public static String DATA_WHERE = DATA_SEARCH_STR+" =?";

}
