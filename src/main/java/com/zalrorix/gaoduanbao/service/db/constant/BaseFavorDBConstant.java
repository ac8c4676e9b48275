/*
 * Database file name and schema version for the favor table constants.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface BaseFavorDBConstant {
	//数据库名
	String DATABASE_NAME = "_dns_cache_favor.db"; 
	//版本
	int DB_VERSION = 1;
}
