/*
 * Table and column names for the favor table, which the SQL constants use to build their
 * statements, so renaming one here changes the schema they create.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface FavorTableDBConstant extends BaseFavorDBConstant{

	// 表名
	public static String T_DATA = "t_favor";
	
	public static String DATA_ID =  "id";
	
	public static String DATA_TYPE =  "type";
	
	public static String DATA_MODEL_ID =  "modelId";
	
	public static String DATA_TIME =  "time";
	
	public static String DATA_JSON_STR =  "jsonStr";
}
