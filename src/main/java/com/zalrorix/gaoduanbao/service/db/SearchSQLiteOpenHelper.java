/*
 * Wraps one SQLite database whose file name and version come from the caller. A new file gets its
 * table through onCreate, and a higher version goes through onUpgrade.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.gaoduanbao.service.db.constant.SearchSqlDBConstant;

/**
 * Opens a user's search-history database and creates its t_search table.
 */
public class SearchSQLiteOpenHelper extends SQLiteOpenHelper implements SearchSqlDBConstant {

	public SearchSQLiteOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NEW_TABLE_DATA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// DROP TABLE IF EXISTS also works when the table was never created, and onCreate then
		// rebuilds the schema, leaving the table empty after any upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + T_DATA);
		onCreate(db);
	}
}
