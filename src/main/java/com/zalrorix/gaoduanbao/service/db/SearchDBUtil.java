/*
 * Keeps a per-user search history in t_search, one row per search string. newInstance tracks the
 * user in a static field and compares with TextUtils.equals, so a null user is compared without
 * error. A change of user builds an instance over that user's file. saveSearchStr deletes a
 * matching entry before writing it again. getSearchList returns the strings from a query with no
 * ORDER BY.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalrorix.gaoduanbao.service.db.constant.SearchSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchDBUtil extends BaseSearchDBUtil implements SearchSqlDBConstant {
	private static SearchDBUtil instance = null;
	/**
	 * Holds the user of the current instance separately, so the comparison in newInstance never
	 * dereferences the instance.
	 */
	private static String instanceUser = null;
	private SearchDBUtil(Context context, String user) {
		super(context, user);
	}
	/**
	 * The first call fixes the context and user; a later call with another user gets a new
	 * instance for that user.
	 */
	public static SearchDBUtil newInstance(Context context, String user) {
		if (instance == null || !TextUtils.equals(instanceUser, user)) {
			instance = new SearchDBUtil(context, user);
			instanceUser = user;
		}
		return instance;
	}

	public boolean saveSearchStr(String searchStr) {
		try {
			// isExist and removeList each open and close the database themselves, so they run
			// before openWriteableDB below.
			if (isExist(searchStr)) {
				removeList(searchStr);
			}
			openWriteableDB();
			ContentValues values = new ContentValues();
			values.put("searchStr", searchStr);
			// After the delete, no row should remain, so this normally inserts. The update branch
			// runs only if removeList failed and left the row in place.
			if (!isRowExisted(writableDatabase, "t_search", "searchStr =?",
					new String[]{searchStr})) {
				writableDatabase.insertOrThrow("t_search", null, values);
			} else {
				writableDatabase.update("t_search", values, "searchStr =?", 
						new String[]{searchStr});
			}
		} catch (Exception e) {
			// Unlike the other methods, failures here return false without printing the stack
			// trace.
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	
	public boolean removeList(String searchStr) {
		try {
			openWriteableDB();
			writableDatabase.delete("t_search", "searchStr =?", 
					new String[]{searchStr});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	
	public boolean isExist(String searchStr) {
		try {
			openWriteableDB();
			if (isRowExisted(writableDatabase, "t_search", "searchStr =?", 
					new String[]{searchStr})) {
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
	
	public List<String> getSearchList() {
		Cursor c = null;
		try {
			try {
				openReadableDB();
				c = readableDatabase.query("t_search", null, null, null, null, null, null);
				List<String> strs = new ArrayList<String>();
				while (c.moveToNext()) {
					// Reads the column at index 1 by position as the search string.
					strs.add(c.getString(1));
				}
				return strs;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} finally {
			if (c != null) {
				c.close();
			}
			closeReadableDB();
		}
	}
	
	public boolean clearList() {
		return removeAllEntries("t_search");
	}
}
