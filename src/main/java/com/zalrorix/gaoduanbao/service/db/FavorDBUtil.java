/*
 * Stores favourites in t_favor, keyed by an int type plus a modelId string, along with the item's
 * JSON and the save time. newInstance keeps one shared instance and replaces it when a different
 * user is passed, so each account works on its own file. Every operation opens the database, acts
 * and closes it in finally. Failures are printed and turned into false, or null for getList,
 * rather than thrown.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.gaoduanbao.service.db.constant.FavorSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

public class FavorDBUtil extends BaseFavorDBUtil implements FavorSqlDBConstant {
	private static FavorDBUtil instance = null;

	private FavorDBUtil(Context context, String user) {
		super(context, user);
	}

	/**
	 * The instance of the user; a call with another user (after a change of account) makes that
	 * user's.
	 */
	public static FavorDBUtil newInstance(Context context, String user) {
		// Switching accounts replaces the shared instance with one over the new user's file.
		// Passing the same user keeps the existing instance and its context.
		if (instance == null || !instance.user.equals(user)) {
			instance = new FavorDBUtil(context, user);
		}
		return instance;
	}


	public boolean saveList(int type, String modelId, String jsonStr) {
		try {
			openWriteableDB();
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("modelId", modelId);
			values.put("jsonStr", jsonStr);
			values.put("time", System.currentTimeMillis());
			// Saving the same type and modelId twice overwrites jsonStr and time instead of adding
			// a row. For example, saving (1, "a") twice leaves one row carrying the later time.
			if (!isRowExisted(writableDatabase, "t_favor", "type =? AND modelId =?",
					new String[] { type + "", modelId + "" })) {
				writableDatabase.insertOrThrow("t_favor", null, values);
			} else {
				writableDatabase.update("t_favor", values, "type =? AND modelId =?",
						new String[] { type + "", modelId + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	public boolean isExist(int type, String modelId) {
		try {
			openWriteableDB();
			if (isRowExisted(writableDatabase, "t_favor", "type =? AND modelId =?",
					new String[] { type + "", modelId + "" })) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}

	}
	
	/**
	 * 根据类型，判断列表信息是否存在
	 */
	public boolean isExist(int type) {
		try {
			openWriteableDB();
			// Returns true when any favourite of this type is stored, whatever its modelId.
			if (isRowExisted(writableDatabase, "t_favor", "type =? ORDER BY time DESC",
					new String[] { type + "" })) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}

	}

	/**
	 * 清除收藏列表
	 */
	public boolean cleanList() {
		return removeAllEntries("t_favor");
	}

	/**
	 * 删除收藏列表
	 */
	public boolean removeList(int type) {
		try {
			openWriteableDB();
			// Deletes every favourite of the given type and leaves other types alone. It returns
			// true even when no row matched.
			writableDatabase.delete("t_favor", "type =?", new String[] { type + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	/**
	 * 从收藏列表删除该条数据
	 */
	public boolean remove(int type,String fileOid) {
		try {
			openWriteableDB();
			// The row is removed only when both type and modelId match.
			writableDatabase.delete("t_favor", "type =? AND modelId =?",
					new String[] { type + "",fileOid + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	/**
	 * 获取收藏列表
	 */
	public List<String> getList(int type) {
		Cursor c = null;
		try {
			// The inner try returns the list or null, and the outer finally closes the cursor and
			// the database after that value is computed.
			try {
				openReadableDB();
				// The ORDER BY is appended to the selection, so the built SQL reads "WHERE type =?
				// ORDER BY time DESC", which puts the newest favourites first.
				c = readableDatabase.query("t_favor", null, "type =? ORDER BY time DESC",
						new String[] { type + "" }, null, null, null);
				List<String> jsons = new ArrayList<String>();
				while (c.moveToNext()) {
					// Reads the column at index 3 by position, so this depends on the column order
					// of t_favor.
					jsons.add(c.getString(3));
				}
				return jsons;
			} catch (Exception e) {
				e.printStackTrace();
				// Callers get null on failure but an empty list when the type simply has no rows.
				return null;
			}
		} finally {
			if (c != null) {
				c.close();
			}
			closeReadableDB();
		}
	}

}
