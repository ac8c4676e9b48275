/*
 * Table and column names for the read table, with the database name and version inherited from the
 * base interface.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface ReadTableDBConstant extends BaseReadDBConstant{

	// 表名
	public static String T_DATA = "t_read";
	
	public static String DATA_ID =  "id";
	
	public static String DATA_MODEL_ID =  "modelId";
	
	public static String DATA_DATA_ID =  "dataId";
	
	public static String DATA_TIME =  "time";
	
}
