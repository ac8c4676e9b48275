package com.zalrorix.gaoduanbao.service.db.constant;

/**
 * 数据库信息
 *
 *
 */

public interface BaseSearchDBConstant {
	//数据库名
	String DATABASE_NAME = "_dns_cache_search.db"; 
	//版本
	int DB_VERSION = 1;
}
