/*
 * Gives SQLiteOpenHelper the caller's file name and schema version, with the default cursor
 * factory. onCreate builds the table on a new file, and onUpgrade handles a stored version lower
 * than the requested one.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.gaoduanbao.service.db.constant.ShoppingCarSqlDBConstant;

/**
 * Opens a user's shopping-cart database and creates its t_shopping_car table.
 */
public class ShoppingCarSQLiteOpenHelper extends SQLiteOpenHelper implements ShoppingCarSqlDBConstant {

	public ShoppingCarSQLiteOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NEW_TABLE_DATA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading is destructive: every row of the old table is lost before onCreate creates it
		// again from NEW_TABLE_DATA, whatever the old and new version numbers are.
		db.execSQL("DROP TABLE IF EXISTS " + T_DATA);
		onCreate(db);
	}
}
