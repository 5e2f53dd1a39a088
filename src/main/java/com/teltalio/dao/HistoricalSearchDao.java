/*
 * Keeps a local history of searches in the SQLite table "historicalsearch", one row per OID and
 * search text. insertOrder appends a row, getHistorcalSreach returns all rows as maps, and clean
 * empties the table. Each call gets its database from DBManager and closes it before returning.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.teltalio.db.DBManager;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricalSearchDao implements BaseColumns {
	
	/** 表名定义规范 **/
	private static final String TABLE_NAME = "historicalsearch";  // 表名
	private static final String DB_FIELD_ID = "_id";
	private static final String DB_FIELD_OID = "OID";
	/**
	 * The constant is named OName but the column it names is OSearch; the maps built in
	 * getHistorcalSreach use this column name as a key.
	 */
	private static final String DB_FIELD_OName = "OSearch";
	
	
	// 建表的SQL语句
	private final static String CREATE_TABLE = "create table " + TABLE_NAME + " ( " 
		+ DB_FIELD_ID + " integer primary key, "   // 自增
		+ DB_FIELD_OID + " text, "
		+ DB_FIELD_OName + " text"
		+" ) "
		+ ";";

	/**
	 * 创建表
	 * @param db
	 */
	public static void creat(SQLiteDatabase db) {
		// 创建表
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * 删除表
	 * @param db
	 */
	public static void drop(SQLiteDatabase db) {
		// 删除表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME); 
	}
	
	private static ContentValues getContentValue(String oId,String name) {
		ContentValues values = new ContentValues();
		values.put(DB_FIELD_OID, oId);
		values.put(DB_FIELD_OName, name);
		return values;
	}
	/**
	 * 插入搜索记录
	 * @param orderId
	 * @param name
	 * @param dbManager
	 */
	public static void insertOrder(String orderId,String name, DBManager dbManager) {
		// 建议每次数据库读写都新建对象，完毕后关闭，防止并发时数据库未关闭
		SQLiteDatabase db = null;
		db = dbManager.getDb(true);  
		db.beginTransaction();
		// No column is unique, so the same search is stored again each time it is inserted; result
		// is the new row id or -1, and is only logged.
		long result = db.insertWithOnConflict(TABLE_NAME, null, getContentValue(orderId,name), SQLiteDatabase.CONFLICT_IGNORE);
		log("insertOrder result:" + result);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		db = null;
	}
	
	/**
	 * 查询历史搜索记录
	 * @param dbManager
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> getHistorcalSreach(DBManager dbManager) {
		SQLiteDatabase db = null;  // 读方式获取数据库
		Cursor cursor = null;
		try {
			db = dbManager.getDb(false);  // 读方式获取数据库
			// There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite
			// yields.
			cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			List<Map<String,String>> historicalSearchInfos = new ArrayList<Map<String,String>>(cursor.getCount());
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Map<String, String>map = new HashMap<String, String>();
					// The keys are the column names "OID" and "OSearch"; concatenating with ""
					// turns a NULL column into the string "null".
					map.put(DB_FIELD_OID, ""+ cursor.getString(cursor.getColumnIndex(DB_FIELD_OID)));
					Log.i("aasd", "cur.getString(cur.getColumnIndex(\"OSearch\")="+cursor.getString(cursor.getColumnIndex(DB_FIELD_OName)));
					map.put(DB_FIELD_OName, "" + cursor.getString(cursor.getColumnIndex(DB_FIELD_OName)) );
					historicalSearchInfos.add(map);
				} while (cursor.moveToNext());
			}
			return historicalSearchInfos;
		}catch (Exception e) {
			log(e.getMessage());
		}finally{
			cursor.close();
			db.close();
			db = null;
		}
		return null;
	}
	/**
	 * 清除本地缓存
	 * @param dbManager
	 */
	public static void clean(DBManager dbManager){
		SQLiteDatabase db = dbManager.getDb(true);  
		// Deletes every row, with no filter.
		db.execSQL("delete from " + TABLE_NAME );
		db.close();
		db = null;
	}
	
	
	private static final void log(String msg) {
		LogUtil.log("Orders", msg);
	}
}
