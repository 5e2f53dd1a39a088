/*
 * Caches picture bytes in the SQLite table "nearlytypepicture", keyed by picture name.
 * insertNearlyTypePicture stores bytes under a name, getPicture reads them back, clean deletes by
 * name, and isExist checks whether a name is present. Each of these gets its database through
 * DBManager and closes it before returning.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.util.LogUtil;

public class NearlyTypePicture implements BaseColumns {
	
	/** 表名定义规范 **/
	private static final String TABLE_NAME = "nearlytypepicture";  // 表名
	private static final String DB_FIELD_ID = "_id";
	private static final String DB_FIELD_PICTURENAME = "picturename";
	/**
	 * Whatever the constant and column names say, this column holds the picture's bytes as a BLOB,
	 * written in getContentValue and read in getPicture.
	 */
	private static final String DB_FIELD_PICTUREBYTE = "pictureurl";
	
	// 建表的SQL语句
	private final static String CREATE_TABLE = "create table " + TABLE_NAME + " ( " 
		+ DB_FIELD_ID + " integer primary key, "   // 自增
		+ DB_FIELD_PICTURENAME + " text, "
		+ DB_FIELD_PICTUREBYTE + " BLOB"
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
	
	private static ContentValues getContentValue(byte[] pictureBytes,String pictureName) {
		ContentValues values = new ContentValues();
		values.put(DB_FIELD_PICTUREBYTE, pictureBytes);
		values.put(DB_FIELD_PICTURENAME, pictureName);
		return values;
	}
	/**
	 * 插入图片
	 * @param pictureBytes
	 * @param pictureName 
	 * @param dbManager
	 */
	public static void insertNearlyTypePicture(byte[] pictureBytes,String pictureName, DBManager dbManager) {
		// 建议每次数据库读写都新建对象，完毕后关闭，防止并发时数据库未关闭
		SQLiteDatabase db = null;
		db = dbManager.getDb(true);  
		db.beginTransaction();
		// picturename has no unique constraint, so each call adds a row, and repeated inserts of
		// one name add more rows; result is -1 on an ignored or failed insert and is only logged.
		long result = db.insertWithOnConflict(TABLE_NAME, null, getContentValue(pictureBytes,pictureName), SQLiteDatabase.CONFLICT_IGNORE);
		log("insertOrder result:" + result);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		db = null;
	}
	
	
	
	/**
	 * 查询图片byte字节,通过文件名字取得
	 * @param picturename 文件名字
	 * @param dbManager
	 * @return byte字节
	 */
	public static byte[] getPicture(String picturename, DBManager dbManager) {
		SQLiteDatabase db = null;  // 读方式获取数据库
		Cursor cursor = null;
		try {
			db = dbManager.getDb(false);  // 读方式获取数据库
			String where = " Where "+DB_FIELD_PICTURENAME+" = ?"; // 查询条件
			cursor = db.rawQuery("select * from " + TABLE_NAME+where, new String[] { String.valueOf(picturename) });
			byte[] bytBig = null;
			// With several rows for one name, the last row the cursor yields wins; no match gives
			// null.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					bytBig = cursor.getBlob(cursor.getColumnIndex(DB_FIELD_PICTUREBYTE));
				} while (cursor.moveToNext());
			}
			return bytBig;
		}catch (Exception e) {
			// On an exception the message is logged and null is returned after the finally block.
			log(e.getMessage());
		}finally{
			cursor.close();
			db.close();
			db = null;
		}
		return null;
	}
	
	
	/**
	 * 删除图片
	 * @param picturename
	 * @param dbManager
	 */
	public static void clean(String picturename, DBManager dbManager) {
		SQLiteDatabase db = dbManager.getDb(true); 
		// Removes every row with this name, so duplicate rows go together.
		db.execSQL("delete from " + TABLE_NAME + 
				" Where " +DB_FIELD_PICTURENAME+" = ?",
				new Object[] { String.valueOf(picturename) });
		db.close();
		db = null;
	}
	private static final void log(String msg) {
		LogUtil.log("NearlyTypePicture", msg);
	}
	
	
	private static final String TAG = "NearlyTypePicture";
	/**
	 * 判断该键值存不存在
	 * @param picturename
	 * @param dbManager
	 * @return boolean
	 */
	public static boolean isExist(String picturename,DBManager dbManager){
		SQLiteDatabase db = dbManager.getDb(false);  // 读方式获取数据库
		Cursor cursor = null;
		boolean resultFlg = false;
		try {
			cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String dbStr = cursor.getString(cursor.getColumnIndex(
						DB_FIELD_PICTURENAME));
				LogUtil.log(TAG, "dbStr:" + dbStr + ";url:" + picturename);
				if (dbStr.equals(picturename)) {
					resultFlg = true;
					break;
				}
			}
		} catch (Exception e) {
			// Exceptions are logged here, and the flag as set so far is returned.
			log(e.getMessage());
		} finally {
			// cursor is still null if rawQuery threw, and this check keeps the finally block from
			// throwing a second exception in that case.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			db = null;
		}
		return resultFlg;
	}
}
