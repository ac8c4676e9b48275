/*
 * Opens the read-record database through a ReadSQLiteOpenHelper at version 1. Unlike the other
 * helpers, it has no user, so every account shares one file.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.gaoduanbao.service.db.constant.ReadSqlDBConstant;

/**
 * 已读记录
 *
 */
public class BaseReadDBUtil extends BaseDBUtil implements ReadSqlDBConstant {
	protected Context context = null;

	public BaseReadDBUtil(Context context) {
		super();
		this.context = context;
		initDataInConStructors(context);
	}

	/**
	 * 数据库连接的初始化
	 * */
	@Override
	protected void initDataInConStructors(Context context) {
		// The file name has no user prefix, so the read history survives a change of account.
		autogenDBOpenHelper = new ReadSQLiteOpenHelper(context,
				"_dns_cache_read.db", 1);
	}
}
