/*
 * Caches image bytes in the SQLite table "imagebytes", keyed by a name string. insertOrder stores
 * a name with its bytes, getBitmapByte fetches the bytes for a name, clean deletes the rows with
 * that name, and isExist reports whether any row has it. Each public method gets a database from
 * DBManager and closes it before returning.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.util.LogUtil;

public class ImageByte implements BaseColumns {
	
	/** 表名定义规范 **/
	private static final String TABLE_NAME = "imagebytes";  // 表名
	private static final String DB_FIELD_ID = "_id";
	private static final String DB_FIELD_BYTENAME = "byteName";
	private static final String DB_FIELD_BYTE = "byte";
	
	// 建表的SQL语句
	private final static String CREATE_TABLE = "create table " + TABLE_NAME + " ( " 
		+ DB_FIELD_ID + " integer primary key, "   // 自增
		+ DB_FIELD_BYTENAME + " text, "
		+ DB_FIELD_BYTE + " BLOB"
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
	
	private static ContentValues getContentValue(String byteName,byte[]bs) {
		ContentValues values = new ContentValues();
		values.put(DB_FIELD_BYTENAME, byteName);
		// A byte array put into ContentValues is stored in the BLOB column as is.
		values.put(DB_FIELD_BYTE, bs);
		return values;
	}
	/**
	 * 插入图片带byte字节
	 * @param byteName 文件名字
	 * @param bs byte字节 
	 * @param dbManager
	 */
	public static void insertOrder(String byteName,byte[]bs, DBManager dbManager) {
		// 建议每次数据库读写都新建对象，完毕后关闭，防止并发时数据库未关闭
		SQLiteDatabase db = null;
		db = dbManager.getDb(true);  
		db.beginTransaction();
		// Nothing stops two rows from sharing a name, so inserting the same name twice keeps both
		// rows.
		long result = db.insertWithOnConflict(TABLE_NAME, null, getContentValue(byteName,bs), SQLiteDatabase.CONFLICT_IGNORE);
		log("insertByte result:" + result);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		db = null;
	}
	
	/**
	 * 查询图片byte字节,通过文件名字取得
	 * @param byteName 文件名字
	 * @param dbManager
	 * @return byte字节
	 */
	public static byte[] getBitmapByte(String byteName, DBManager dbManager) {
		SQLiteDatabase db = null;  // 读方式获取数据库
		Cursor cursor = null;
		try {
			db = dbManager.getDb(false);  // 读方式获取数据库
			String where = " Where byteName = ?"; // 查询条件
			cursor = db.rawQuery("select * from " + TABLE_NAME+where, new String[] { String.valueOf(byteName) });
			byte[] bytBig = null;
			// When several rows share the name, each pass overwrites bytBig, so the bytes of the
			// last row the cursor yields are returned; no match returns null.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					bytBig = cursor.getBlob(cursor.getColumnIndex(DB_FIELD_BYTE));
				} while (cursor.moveToNext());
			}
			return bytBig;
		}catch (Exception e) {
			// Exceptions are logged and null is returned after the finally block.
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
	 * @param byteName
	 * @param dbManager
	 */
	public static void clean(String byteName, DBManager dbManager) {
		SQLiteDatabase db = dbManager.getDb(true); 
		db.execSQL("delete from " + TABLE_NAME + 
				" Where " +DB_FIELD_BYTENAME+" = ?",
				new Object[] { String.valueOf(byteName) });
		db.close();
		db = null;
	}
	private static final void log(String msg) {
		LogUtil.log("ImageByte", msg);
	}
	private static final String TAG = "ImageByte";
	/**
	 * Reads every row and compares names in Java rather than filtering in SQL, stopping at the
	 * first byteName equal to url; the match must be exact, and an empty table gives false.
	 */
	public static boolean isExist(String url,DBManager dbManager){
		SQLiteDatabase db = dbManager.getDb(false);  // 读方式获取数据库
		Cursor cursor = null;
		boolean resultFlg = false;
		try {
			cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String dbStr = cursor.getString(cursor.getColumnIndex(
						DB_FIELD_BYTENAME));
				// Logs each stored name beside the name being looked for.
				LogUtil.log(TAG, "dbStr:" + dbStr + ";url:" + url);
				if (dbStr.equals(url)) {
					resultFlg = true;
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
			db.close();
			db = null;
		}
		return resultFlg;
	}
}
