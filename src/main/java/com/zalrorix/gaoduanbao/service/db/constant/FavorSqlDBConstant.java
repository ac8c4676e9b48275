/*
 * SQL text for the favor table: the CREATE statement, plus WHERE clauses with ? placeholders for
 * lookup by type and model id, clearing by type, and listing a type newest first by time.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface FavorSqlDBConstant extends FavorTableDBConstant{
	
	//创建表 
	public static String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "+T_DATA+"("+DATA_ID+" integer primary key autoincrement," +
			DATA_TYPE+" integer,"+ DATA_MODEL_ID +" VARCHAR(64),"+ DATA_JSON_STR +" TEXT,"+DATA_TIME+" LONG"+");";
	
	//根据type和modelId查询
	public static String DATA_WHERE = DATA_TYPE+" =? AND "+DATA_MODEL_ID+" =?";

	//根据type清除
	public static String DATA_CLEAR_WHERE = DATA_TYPE+" =?";
	
	//根据type获取
	public static String DATA_GET_WHERE = DATA_TYPE+" =? ORDER BY "+DATA_TIME+" DESC";
}
