/*
 * Serves both as a row object for a small table of customer names and ids and as the static helper
 * that creates, fills, searches and lists that table. insert and delete each run one statement
 * inside a transaction and report 1 or 0. isExist scans every row for an exact name match, and
 * query returns all rows as CustomerName objects.
 */
package com.teltalio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.teltalio.db.DBManager;

import java.util.ArrayList;

public class CustomerName implements BaseColumns{
	/**
	 * 表名
	 */
	private final static String TABLE_NAME = "customernames";
	/**
	 * 建表语句
	 */
	public static final String CREATE_TABLE = "create table "+TABLE_NAME+
			" ( "+
	             _ID+ " integer primary key, "+
	             "customerName" + " text,  "+
	             "customerID" + "  text"+
			 ") ;";
	/**
	 * 创建表
	 */
    public static void creat(SQLiteDatabase db){
    	db.execSQL(CREATE_TABLE);
    }
    
    /**
     * 删除表
     */
    public static void drop(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
	
	/**
	 * 内置字段
	 */
	public String customerName;
	public String customerID;
	/**
	 * Selection flag held only in memory; it is never written to or read from the table.
	 */
	public boolean selected = false;
	
	public CustomerName() {}
	public CustomerName(String customerName, String customerID){
		this.customerName = customerName;
		this.customerID = customerID;
	}
	
	/**
	 * 插入记录
	 */
	public static int insert(String customerName, String customerID, DBManager mDbMgr){
		Log.e("SQLite", "----insert----");
		SQLiteDatabase db = mDbMgr.getDb(true);
		db.beginTransaction();
		try{
			// The null first value lets SQLite assign _id; the other values follow the table's
			// column order.
			db.execSQL("insert into customernames values(null,?, ?)", new Object[]{customerName,customerID});
			//事务处理成功 
			db.setTransactionSuccessful();
			Log.e("SQLite", "----insertSuccess----");
		}catch(Exception e){
			// A failed statement returns 0; the finally block still ends the transaction, which
			// then rolls back because it was not marked successful.
			return 0;
		}finally{
			db.endTransaction();
		}
		db.close();
		return 1;
	}
	
	/**
	 * 删除记录
	 */
	public static int delete(String customerName, DBManager mDbMgr){
		Log.e("SQLite", "----delete----");
		SQLiteDatabase db = mDbMgr.getDb(true);
		db.beginTransaction();
		try{
			// Removes every row with this exact name; 1 is returned even when no row matched.
			db.execSQL("delete from customernames where customerName = ?", new Object[]{customerName});	
			db.setTransactionSuccessful();
		}catch(Exception e){
			return 0;
		}finally{
			db.endTransaction();
		}
		db.close();
		return 1;
	}
	
	/**
	 * 判断当前所给名字是否存在本地表中
	 */
	public static boolean isExist(String customerName, DBManager mDbMgr){
		boolean isR = false;
		SQLiteDatabase db = mDbMgr.getDb(false);
		Cursor cursor = null;
		try{
			 cursor = db.rawQuery("select * from customernames",null);
			 CustomerName customerName1;
			 // Names are compared in Java with equals, so the match is exact and case-sensitive;
			 // any exception inside the scan is swallowed and the method returns what it found up
			 // to that point.
			 while (cursor.moveToNext()) {
				customerName1 = new CustomerName();
				customerName1.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
				if (customerName1.customerName.equals(customerName)) {
					isR = true;
					break;
				}
			}
		}catch(Exception e){
		}finally{
			cursor.close();
			db.close();
		}
		return isR;
	}
	
	/**
	 * 查询表 
	 */
	public static ArrayList<CustomerName> query(DBManager mDbMgr){
		Log.e("SQLite", "----query----");
		SQLiteDatabase db = mDbMgr.getDb(false);
		   
		ArrayList<CustomerName> customerList = new ArrayList<CustomerName>();
		   
		CustomerName customerName;
		   
		Cursor cursor = db.rawQuery("select * from customernames",null);
		   
		while (cursor.moveToNext()) {
			customerName = new CustomerName();
		    customerName.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
		    customerName.customerID = cursor.getString(cursor.getColumnIndex("customerID"));
		    Log.e("SQLite",customerName.toString());
		   	customerList.add(customerName);
		}
		   
		cursor.close();
		db.close();
		Log.e("SQLite", "****查询成功****");
		   
		// An empty table yields an empty list, never null.
		if (customerList.size() == 0) {
			Log.e("SQLite", "****表中无数据****");
		}
		   
		return customerList;
	}
}
