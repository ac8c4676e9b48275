/*
 * Database file name and schema version inherited by the shopping-car table constants.
 */
package com.zalrorix.gaoduanbao.service.db.constant;

public interface BaseShoppingCarDBConstant {
	//数据库名
	String DATABASE_NAME = "_dns_shopping_car.db"; 
	//版本
	int DB_VERSION = 1;
}
