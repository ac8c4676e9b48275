/*
 * Records which data ids have been read for each model in t_read, as rows of modelId, dataId and
 * time. One process-wide instance is used, and it keeps the context from the first call. saveList
 * inserts without first checking for an existing row, and getList returns every matching dataId.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.gaoduanbao.service.db.constant.ReadSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

public class ReadDBUtil extends BaseReadDBUtil implements ReadSqlDBConstant {
	private static ReadDBUtil instance = null;

	private ReadDBUtil(Context context) {
		super(context);
	}

	public static ReadDBUtil newInstance(Context context) {
		// Unlike the per-user helpers, later calls never rebuild the instance, so any later
		// context is ignored.
		if (instance == null) {
			instance = new ReadDBUtil(context);
		}
		return instance;
	}

	public boolean saveList(int modelId, String dataId) {
		try {
			openWriteableDB();
			ContentValues values = new ContentValues();
			values.put("modelId", modelId);
			values.put("dataId", dataId);
			values.put("time", System.currentTimeMillis());
			// insertOrThrow sends a failed insert to the catch below, which reports it as false.
			writableDatabase.insertOrThrow("t_read", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	/**
	 * 清除列表
	 */
	public boolean cleanList() {
		return removeAllEntries("t_read");
	}

	/**
	 * 获取列表
	 */
	public List<String> getList(int moduleId) {
		Cursor c = null;
		try {
			try {
				openReadableDB();
				c = readableDatabase.query("t_read", null, "modelId =?",
						new String[] { moduleId + "" }, null, null,
						null);
				List<String> jsons = new ArrayList<String>();
				while (c.moveToNext()) {
					// Logs each dataId with an empty tag before adding it.
					LogUtil.i(
							"",
							"query the result="
									+ c.getString(c
											.getColumnIndex("dataId")));
					// Looks up the column by name, so this does not depend on the column order of
					// t_read.
					jsons.add(c.getString(c
							.getColumnIndex("dataId")));
				}
				return jsons;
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
}
