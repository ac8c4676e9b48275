/*
 * Opens a per-user favourites database. The constructor stores the context and the user, then
 * builds a FavorSQLiteOpenHelper at version 1.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.gaoduanbao.service.db.constant.FavorSqlDBConstant;

public class BaseFavorDBUtil extends BaseDBUtil implements FavorSqlDBConstant {
	protected Context context = null;
	protected String user;

	public BaseFavorDBUtil(Context context, String user) {
		super();
		this.context = context;
		this.user = user;
		// This runs after user is set because the file name is built from it. A null user gives
		// the file "null_dns_cache_favor.db".
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new FavorSQLiteOpenHelper(context,
				user + "_dns_cache_favor.db", 1);
	}

}
