/*
 * Opens a per-user search-history database. The constructor stores the context and the user, then
 * builds a SearchSQLiteOpenHelper at version 1.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.gaoduanbao.service.db.constant.SearchSqlDBConstant;

public class BaseSearchDBUtil extends BaseDBUtil implements SearchSqlDBConstant {
	protected Context context = null;
	protected String user;

	public BaseSearchDBUtil(Context context, String user) {
		super();
		this.context = context;
		this.user = user;
		// This must follow the assignment of user, since the file name is the user string followed
		// by "_dns_cache_search.db".
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new SearchSQLiteOpenHelper(context,
				user + "_dns_cache_search.db", 1);
	}

}
