/*
 * Persists a per-user shopping cart in t_shopping_car, keyed by carId, with the model as Gson
 * JSON, a carNum count and the save time. saveList merges: when the cart id already has a row, the
 * count from getRowsData is added to the incoming model before JSON and carNum are rewritten.
 * update overwrites instead of merging. getList returns the stored JSON newest first. Each call
 * opens and closes the database and turns exceptions into false or null.
 */
package com.zalrorix.gaoduanbao.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.gaoduanbao.service.db.constant.ShoppingCarSqlDBConstant;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarDBUtil extends BaseShoppingCarDBUtil implements
		ShoppingCarSqlDBConstant {
	private static ShoppingCarDBUtil instance = null;

	private ShoppingCarDBUtil(Context context, String user) {
		super(context, user);
	}

	/**
	 * The instance of the user passed; it is made again when another user is passed.
	 */
	public static ShoppingCarDBUtil newInstance(Context context, String user) {
		if (instance == null || !instance.user.equals(user)) {
			instance = new ShoppingCarDBUtil(context, user);
		}
		return instance;
	}

	public boolean saveList(String carId, ShoppingCarModel shoppingCar) {
		try {
			openWriteableDB();
			ContentValues values = new ContentValues();
			values.put("carId", carId);
			// The time is refreshed on both insert and merge, so a re-added item moves to the top
			// of getList.
			values.put("time", System.currentTimeMillis());
			// This uses the already-open writable database, because getRowsData neither opens nor
			// closes one.
			int num = getRowsData(writableDatabase, "t_shopping_car",
					"carId", carId);
			// A missing row and a stored value of 0 both take the insert path.
			if (num <= 0) {
				String jsonStr = new Gson().toJson(shoppingCar);
				values.put("jsonStr", jsonStr);
				values.put("carNum", shoppingCar.getNum());
				writableDatabase.insertOrThrow("t_shopping_car", null, values);
			} else {
				// This mutates the caller's model. For example, a stored 2 plus an incoming num of
				// 3 sets the model and carNum to 5.
				shoppingCar.setNum(shoppingCar.getNum() + num);
				String jsonStr = new Gson().toJson(shoppingCar);
				values.put("jsonStr", jsonStr);
				values.put("carNum", shoppingCar.getNum());
				writableDatabase.update("t_shopping_car", values,
						"carId =?", new String[] { carId });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	

	/**
	 * Overwrites jsonStr and carNum with the model exactly as given, without adding to the stored
	 * count and without touching time, so the item keeps its place in the list. It returns true
	 * even when no row has this carId.
	 */
	public boolean update(String carId, ShoppingCarModel shoppingCar) {
		try {
			openWriteableDB();
			ContentValues values = new ContentValues();
			String jsonStr = new Gson().toJson(shoppingCar);
			values.put("jsonStr", jsonStr);
			values.put("carNum", shoppingCar.getNum());
			writableDatabase.update("t_shopping_car", values,
						"carId =?", new String[] { carId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	/**
	 * Returns the int at column index 2 of the first row whose field matches, or 0 when there is
	 * no row or the query fails. The caller must keep the database open.
	 */
	private int getRowsData(SQLiteDatabase database, String tableName,
			String fieldName, String fileOid) {
		Cursor c = null;
		try {
			c = database.query(tableName, null, fieldName + "=?",
					new String[] { fileOid }, null, null, null);
			// The loop body returns on its first pass, so only the first matching row is read.
			while (c.moveToNext()) {
				return c.getInt(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	
	public boolean cleanList() {
		return removeAllEntries("t_shopping_car");
	}
	
	
	/**
	 * Deletes only the row of this carId and returns true even when none existed.
	 */
	public boolean remove(String carId) {
		try {
			openWriteableDB();
			writableDatabase.delete("t_shopping_car", "carId =?",
					new String[] { carId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
	
	public List<String> getList() {
		Cursor c = null;
		try {
			try {
				openReadableDB();
				// Orders by the time column, so entries saved or merged most recently come first.
				c = readableDatabase.query("t_shopping_car", null, null,	null, null, null, "time desc");
				List<String> jsons = new ArrayList<String>();
				while (c.moveToNext()) {
					// Reads the column at index 4 by position, so this depends on the column order
					// of t_shopping_car.
					jsons.add(c.getString(4));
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
