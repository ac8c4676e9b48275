package com.zalrorix.android.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's database helpers: opens and closes the database of autogenDBOpenHelper, tells
 * whether rows exist and empties a table.
 */
public abstract class BaseDBUtil {

	protected SQLiteOpenHelper autogenDBOpenHelper;
	protected SQLiteDatabase writableDatabase;
	protected SQLiteDatabase readableDatabase;

	/**
	 * Sets autogenDBOpenHelper; the subclass constructors call it.
	 */
	protected abstract void initDataInConStructors(Context context);

	protected void openWriteableDB() {
		// autogenDBOpenHelper must already be set by initDataInConStructors.
		writableDatabase = autogenDBOpenHelper.getWritableDatabase();
	}

	protected void closeWriteableDB() {
		// A second close does nothing; the field is cleared so the next open starts fresh.
		if (writableDatabase != null) {
			writableDatabase.close();
			writableDatabase = null;
		}
	}

	protected void openReadableDB() {
		readableDatabase = autogenDBOpenHelper.getReadableDatabase();
	}

	protected void closeReadableDB() {
		if (readableDatabase != null) {
			readableDatabase.close();
			readableDatabase = null;
		}
	}

	/**
	 * Whether the table has a row matching the selection, which is used as it is.
	 */
	protected boolean isRowExisted(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
		Cursor c = db.query(table, null, selection, selectionArgs, null, null, null);
		try {
			// moveToFirst is false on an empty result.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	protected boolean removeAllEntries(String table) {
		try {
			openWriteableDB();
			// A null where clause deletes every row.
			writableDatabase.delete(table, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a missing table included, gives false; the database is still closed.
			return false;
		} finally {
			closeWriteableDB();
		}
	}
}
