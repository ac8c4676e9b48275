/*
 * Stores messages in the t_message table of a separate file for each user, msg_<userId>.db. Each
 * method opens the database, does one insert, update, delete or count query, and closes it in a
 * finally block, so no connection is held between calls. The read flag is stored as text.
 */
package com.zalrorix.android.message.src;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.android.message.src.contact.MessageInfo;

import java.util.Vector;

/**
 * The received messages of one user, in that user's own SQLite database.
 */
public class DatabaseManager
{
	private static final String TABLE = "t_message";

	private SQLiteOpenHelper g_helper = null;

	public DatabaseManager(Context context, String userId)
	{
		// The version is fixed at 1 and onUpgrade does nothing, so the table is created only when
		// the file is first made.
		g_helper = new SQLiteOpenHelper(context, "msg_" + userId + ".db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// SQLite assigns id on insert. saveMessage never writes it, so any id already set
				// on the info is ignored there.
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " content TEXT, datetime TEXT, imgUrl TEXT, isReaded TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}

	public void saveMessage(MessageInfo info)
	{
		ContentValues values = new ContentValues();
		values.put("content", info.getContent());
		values.put("datetime", info.getDatetime());
		values.put("imgUrl", info.getImgUrl());
		values.put("isReaded", info.getIsReaded());
		SQLiteDatabase db = g_helper.getWritableDatabase();
		try
		{
			db.insert(TABLE, null, values);
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Sets the read flag of the message with the same id.
	 */
	public void updateMsg(MessageInfo info)
	{
		ContentValues values = new ContentValues();
		values.put("isReaded", info.getIsReaded());
		SQLiteDatabase db = g_helper.getWritableDatabase();
		try
		{
			// Only isReaded changes. An id that matches no row updates nothing and raises no
			// error.
			db.update(TABLE, values, "id = ?", new String[] { info.getId() });
		}
		finally
		{
			db.close();
		}
	}

	public void delete(int id)
	{
		SQLiteDatabase db = g_helper.getWritableDatabase();
		try
		{
			db.delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
		}
		finally
		{
			db.close();
		}
	}

	public int getUnReadMsgCount()
	{
		SQLiteDatabase db = g_helper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			// Only rows whose flag is exactly the text "0" are counted. A null or any other text
			// is not.
			cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE isReaded = ?", new String[] { "0" });
			// COUNT(*) always returns one row; the 0 covers only an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
		finally
		{
			if (cursor != null) cursor.close();
			db.close();
		}
	}

	/**
	 * All messages, newest first.
	 */
	public Vector<MessageInfo> getListMsg()
	{
		Vector<MessageInfo> list = new Vector<MessageInfo>();
		SQLiteDatabase db = g_helper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			// Descending id puts the latest insert first, because AUTOINCREMENT ids only grow.
			cursor = db.query(TABLE, new String[] { "id", "content", "datetime", "imgUrl", "isReaded" },
					null, null, null, null, "id DESC");
			while (cursor.moveToNext())
			{
				MessageInfo info = new MessageInfo();
				// The column indexes follow the projection order above. id is read back as a
				// string.
				info.setId(cursor.getString(0));
				info.setContent(cursor.getString(1));
				info.setDatetime(cursor.getString(2));
				info.setImgUrl(cursor.getString(3));
				info.setIsReaded(cursor.getString(4));
				list.add(info);
			}
		}
		finally
		{
			if (cursor != null) cursor.close();
			db.close();
		}
		return list;
	}
}
