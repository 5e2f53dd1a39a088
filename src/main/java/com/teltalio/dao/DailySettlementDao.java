/*
 * Stores settlement order records in the SQLite table "dailysettlement" and reads them back as
 * SettlementOrder objects. insertOrder writes one row per call inside its own transaction.
 * getMaxOrderId returns every row whose EntryTime matches a given value, while clean deletes by
 * the separate Time column. Each operation gets its database from DBManager and closes it before
 * returning.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.SettlementOrder;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DailySettlementDao implements BaseColumns {
	
	/** 表名定义规范 **/
	private static final String TABLE_NAME = "dailysettlement";  // 表名
	private static final String DB_FIELD_ID = "_id";
	private static final String DB_FIELD_OID = "OID";
	private static final String DB_FIELD_OName = "OName";
	private static final String DB_FIELD_EntryTime = "EntryTime";
	private static final String DB_FIELD_Money = "Money";
	private static final String DB_FIELD_ReceiveableMoney= "ReceiveableMoney";
	private static final String DB_FIELD_Time = "Time";
	
	
	// 建表的SQL语句
	private final static String CREATE_TABLE = "create table " + TABLE_NAME + " ( " 
		+ DB_FIELD_ID + " integer primary key, "   // 自增
		+ DB_FIELD_OID + " text, "
		+ DB_FIELD_OName + " text, "
		+ DB_FIELD_EntryTime + " text, "
		+ DB_FIELD_Money + " text, "
		+ DB_FIELD_ReceiveableMoney + " text, "
		+ DB_FIELD_Time + " text"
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
	
	/**
	 * oName is stored through toString(), so a null name throws NullPointerException here, after
	 * insertOrder has already begun its transaction.
	 */
	private static ContentValues getContentValue(String oId,Object oName,String entryTime) {
		ContentValues values = new ContentValues();
		values.put(DB_FIELD_OID, oId);
		values.put(DB_FIELD_OName, oName.toString());
		values.put(DB_FIELD_EntryTime, entryTime);
		values.put(DB_FIELD_Money, entryTime);
		values.put(DB_FIELD_ReceiveableMoney, entryTime);
		values.put(DB_FIELD_Time, entryTime);
		return values;
	}
	/**
	 * 插入订单数据
	 * @param orderId
	 * @param name
	 * @param dbManager
	 * @param time
	 */
	public static void insertOrder(String orderId,Object name, DBManager dbManager,String time) {
		// 建议每次数据库读写都新建对象，完毕后关闭，防止并发时数据库未关闭
		SQLiteDatabase db = null;
		db = dbManager.getDb(true);  
		db.beginTransaction();
		// result is the new row id, or -1 if the insert was ignored or failed; it is only logged
		// and the transaction is marked successful either way.
		long result = db.insertWithOnConflict(TABLE_NAME, null, getContentValue(orderId,name,time), SQLiteDatabase.CONFLICT_IGNORE);
		log("insertOrder result:" + result);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		db = null;
	}
	
	/**
	 * 查询订单信息
	 * @param entryTime
	 * @param dbManager
	 * @return List<SettlementOrder>
	 */
	public static List<SettlementOrder> getMaxOrderId(String entryTime, DBManager dbManager) {
		SQLiteDatabase db = null;  // 读方式获取数据库
		Cursor cursor = null;
		try {
			db = dbManager.getDb(false);  // 读方式获取数据库
			// Matches on EntryTime, not on the Time column that clean deletes by.
			String where = " Where EntryTime = ?"; // 查询条件
			cursor = db.rawQuery("select * from " + TABLE_NAME+where, new String[] { String.valueOf(entryTime) });
			// The list is sized to the row count up front; an empty result gives an empty list,
			// not null.
			List<SettlementOrder> modles = new ArrayList<SettlementOrder>(cursor.getCount());
			if (cursor != null && cursor.moveToFirst()) {
				do {
					SettlementOrder modle = cursorToModle(cursor);
					modles.add(modle);
				} while (cursor.moveToNext());
			}
			return modles;
		}catch (Exception e) {
			log(e.getMessage());
		}finally{
			// finally runs on both the normal return and the exception path, closing the cursor
			// and then the database.
			cursor.close();
			db.close();
			db = null;
		}
		return null;
	}
	/**
	 * Reads the current cursor row into a new SettlementOrder. Money and ReceiveableMoney are text
	 * columns read with getDouble, which lets SQLite convert the text, so non-numeric text yields
	 * 0.0.
	 */
	private static SettlementOrder cursorToModle(Cursor cursor){
		SettlementOrder settlementOrder = new SettlementOrder();
		settlementOrder.setOID(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_OID)));
		settlementOrder.setMoney(cursor.getDouble(cursor.getColumnIndexOrThrow(DB_FIELD_Money)));
		settlementOrder.setOName(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_OName)));
		settlementOrder.setEntryTime(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_EntryTime)));
		settlementOrder.setReceiveableMoney(cursor.getDouble(cursor.getColumnIndexOrThrow(DB_FIELD_ReceiveableMoney)));
		settlementOrder.setTime(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_Time)));
		return settlementOrder;
	}
	
	/**
	 * 删除订单信息
	 * @param dbTime
	 * @param dbManager
	 */
	public static void clean(String dbTime, DBManager dbManager) {
		
		SQLiteDatabase db = dbManager.getDb(true); 
		db.execSQL("delete from " + TABLE_NAME + 
				" Where " +DB_FIELD_Time+" = ?",
				new Object[] { String.valueOf(dbTime) });
		db.close();
		db = null;
	}
	
	/**
	 * Messages go to LogUtil under the tag "Orders".
	 */
	private static final void log(String msg) {
		LogUtil.log("Orders", msg);
	}
}
