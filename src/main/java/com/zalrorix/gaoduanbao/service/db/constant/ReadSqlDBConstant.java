/*
 * CREATE statement for the read table and a WHERE clause that selects rows by model id, both built
 * from the read table's column names.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface ReadSqlDBConstant extends ReadTableDBConstant{
	
	//创建表
	public static String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "+T_DATA+"("+DATA_ID+" integer primary key autoincrement," +
			DATA_MODEL_ID+" INTEGER," + DATA_DATA_ID+" TEXT,"+ DATA_TIME +" LONG"+");";
	

	public static String DATA_GET_WHERE = DATA_MODEL_ID+" =?";

}
