/*
 * Opens a per-user shopping-cart database. The constructor stores the context and the user, then
 * builds a ShoppingCarSQLiteOpenHelper at version 1 over a file named from that user.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.gaoduanbao.service.db.constant.ShoppingCarSqlDBConstant;

public class BaseShoppingCarDBUtil extends BaseDBUtil implements
		ShoppingCarSqlDBConstant {
	protected Context context = null;
	protected String user;

	public BaseShoppingCarDBUtil(Context context, String user) {
		super();
		this.context = context;
		this.user = user;
		// This is called only after user is assigned, because the helper's file name concatenates
		// it.
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new ShoppingCarSQLiteOpenHelper(context, user
				+ "_dns_shopping_car.db", 1);
	}
}
