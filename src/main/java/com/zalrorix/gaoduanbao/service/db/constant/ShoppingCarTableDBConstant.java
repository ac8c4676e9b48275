/*
 * Table and column names for the shopping-car table, with the database name and version inherited
 * from the base interface.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface ShoppingCarTableDBConstant extends BaseShoppingCarDBConstant{

	// 表名
	public static String T_DATA = "t_shopping_car";
	
	public static String DATA_ID =  "id";
	
	public static String DATA_KEY =  "carId";

	public static String DATA_NUM =  "carNum";

	public static String DATA_JSON_STR =  "jsonStr";
	
	public static String DATA_TIME =  "time";
	
}
