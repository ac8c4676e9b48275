/*
 * CREATE statement for the shopping-car table, and a WHERE clause that selects a row by its key
 * column, named carId.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface ShoppingCarSqlDBConstant extends ShoppingCarTableDBConstant{
	
	//创建表
	public static String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "+T_DATA+"("+DATA_ID+" integer primary key autoincrement," +
			DATA_KEY+" varchar(50),"+ DATA_NUM +" integer" + ","+ DATA_TIME +" LONG," + DATA_JSON_STR +" TEXT"+");";
	
	//根据carId查询
	public static String DATA_WHERE = DATA_KEY+" =?";

}
