/*
 * Stores customer records per user account in the SQLite table "customer", turning each Customer
 * into one row and rows back into Customer objects. creat and drop work on a database handed in by
 * the caller. The insert, query and delete methods each get a database from DBManager, do one
 * operation and close it before returning. Every row carries the account it was saved under, and
 * getCustomers and clean filter on that same column, so each account's records are read and
 * cleared separately.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Only TABLE_NAME and DB_FIELD_CUSTOMERID are public; the other column names stay private to this
 * class, and all reads and writes here go through these constants.
 */
public class Customers implements BaseColumns {
	
	/** 表名定义规范 **/
	public static final String TABLE_NAME = "customer";  // 表名
	/**
	 * _id is an integer primary key that is never put into ContentValues, so SQLite assigns it on
	 * each insert.
	 */
	private static final String DB_FIELD_ID = "_id";
	private static final String DB_FIELD_ADDR = "addr";
	private static final String DB_FIELD_CITY = "city";
	private static final String DB_FIELD_COMMERCIALTIME = "commercialTime";
	private static final String DB_FIELD_COUPON = "coupon";
	public static final String DB_FIELD_CUSTOMERID = "customerId";
	private static final String DB_FIELD_CUSTOMERNAME = "customerName";
	private static final String DB_FIELD_DETAIL = "detail";
	private static final String DB_FIELD_DISTANCE = "distance";
	private static final String DB_FIELD_EMAIL = "email";
	private static final String DB_FIELD_FACEPHOTO = "facePhoto";
	private static final String DB_FIELD_INTRO = "intro";
	private static final String DB_FIELD_LOGO = "logo";
	private static final String DB_FIELD_TYPEID = "typeId";
	private static final String DB_FIELD_LATITUDE = "latitude";
	private static final String DB_FIELD_LONGITUDE = "longitude";
	private static final String DB_FIELD_PROVICE = "provice";
	private static final String DB_FIELD_MOBILEPHONE = "mobilePhone";
	private static final String DB_FIELD_RETURNCREDIT = "returnCredit";
	private static final String DB_FIELD_USERACCOUNT = "userAccount";
	/**
	 * This column holds Customer's soloCreditPercent property both when writing and when reading,
	 * whatever its name says.
	 */
	private static final String DB_FIELD_RETURNCASHCREDIT = "returnCashCredit";
	private static final String DB_FIELD_TEL = "tel";
	private static final String DB_FIELD_PHOTOES = "photoes";
	
	// 建表的SQL语句
	private final static String CREATE_TABLE = "create table " + TABLE_NAME + " ( " 
		+ DB_FIELD_ID + " integer primary key , "   // 自增
		+ DB_FIELD_ADDR + " text, "
		+ DB_FIELD_CITY + " text, "
		+ DB_FIELD_COMMERCIALTIME + " text, "
		+ DB_FIELD_COUPON + " text, "
		+ DB_FIELD_CUSTOMERID + " text, "
		+ DB_FIELD_CUSTOMERNAME + " text, "
		+ DB_FIELD_DETAIL + " text, "
		+ DB_FIELD_DISTANCE + " text, "
		+ DB_FIELD_EMAIL + " text, "
		+ DB_FIELD_FACEPHOTO + " text, "
		+ DB_FIELD_INTRO + " text, "
		+ DB_FIELD_LOGO + " text, "
		+ DB_FIELD_TYPEID + " text, "
		+ DB_FIELD_LATITUDE + " text, "
		+ DB_FIELD_LONGITUDE + " text, "
		+ DB_FIELD_PROVICE + " text, "
		+ DB_FIELD_MOBILEPHONE + " text, "
		+ DB_FIELD_RETURNCREDIT + " text, "
		+ DB_FIELD_USERACCOUNT + " text, "
		+ DB_FIELD_RETURNCASHCREDIT + " text, "
		+ DB_FIELD_TEL + " text"
		+ " ) "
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
	 * Builds the row for one customer; userAccount is added so getCustomers and clean can match
	 * the row later. Every column except _id is filled, and a null getter result is stored as SQL
	 * NULL.
	 */
	private static ContentValues getContentValues(String userAccount,Customer customer) {
		ContentValues values = new ContentValues();
		values.put(DB_FIELD_USERACCOUNT, userAccount);
		values.put(DB_FIELD_ADDR, customer.getAddr());
		values.put(DB_FIELD_CITY, customer.getCity());
		values.put(DB_FIELD_COMMERCIALTIME, customer.getCommercialTime());
		values.put(DB_FIELD_COUPON, customer.getCoupon());
		values.put(DB_FIELD_CUSTOMERID, customer.getCustomerId());
		values.put(DB_FIELD_CUSTOMERNAME, customer.getCustomerName());
		values.put(DB_FIELD_DETAIL, customer.getDetail());
		values.put(DB_FIELD_DISTANCE, customer.getDistance());
		values.put(DB_FIELD_EMAIL, customer.getEmail());
		values.put(DB_FIELD_FACEPHOTO, customer.getFacePhoto());
		values.put(DB_FIELD_INTRO, customer.getIntro());
		values.put(DB_FIELD_LOGO, customer.getLogo());
		values.put(DB_FIELD_TYPEID, customer.getTypeId());
		
		values.put(DB_FIELD_LATITUDE, customer.getLatitude());
		values.put(DB_FIELD_LONGITUDE, customer.getLongitude());
		values.put(DB_FIELD_PROVICE, customer.getProvice());
		values.put(DB_FIELD_MOBILEPHONE, customer.getMobilePhone());
		values.put(DB_FIELD_RETURNCREDIT, customer.getReturnCredit());
		values.put(DB_FIELD_RETURNCASHCREDIT, customer.getSoloCreditPercent());
		values.put(DB_FIELD_TEL, customer.getTel());
		return values;
	}
	/**
	 * 插入门店数据
	 * @param userAccount
	 * @param cus
	 * @param dbManager
	 */
	public static void insertCustomer(String userAccount,List<Customer>cus, DBManager dbManager) {
		SQLiteDatabase db = null;
		// true is passed here for writing, while the read method passes false.
		db = dbManager.getDb(true);
		// All rows go in one transaction, so a list of n customers is committed once rather than n
		// times; setTransactionSuccessful must run before endTransaction, or the inserts are
		// rolled back.
		db.beginTransaction();
		for(Customer customer:cus){
			// CONFLICT_IGNORE skips a row that breaks a constraint instead of aborting the batch.
			// Since _id is left to SQLite and no other column is unique, each customer becomes a
			// new row, so saving the same list twice stores it twice.
			db.insertWithOnConflict(TABLE_NAME, null, getContentValues(userAccount,customer), SQLiteDatabase.CONFLICT_IGNORE);
		}
			
		db.setTransactionSuccessful();
		db.endTransaction();
		// The database is closed here, so callers do not close it themselves.
		db.close();
		db = null;
	}
	
	/**
	 * 查询门店信息
	 * @param userAccount
	 * @param dbManager
	 * @return List<Customer>
	 */
	public static List<Customer> getCustomers(String userAccount,DBManager dbManager) {
		SQLiteDatabase db = dbManager.getDb(false);  // 读方式获取数据库
		// The account is bound as a parameter; String.valueOf turns a null account into the text
		// "null", which does not match rows stored with a NULL account.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " Where " + DB_FIELD_USERACCOUNT + " = ?",
				new String[] { String.valueOf(userAccount) });
		List<Customer> customerInfos = new ArrayList<Customer>();
		// moveToFirst is false on an empty result, which leads to the null return at the end
		// rather than to an empty list.
		if (cursor.moveToFirst()) {
			do {
				Customer customer = new Customer();
				// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
				// every column read here must exist in CREATE_TABLE.
				customer.setAddr(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_ADDR)));
				customer.setCity(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_CITY)));
				customer.setCommercialTime(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_COMMERCIALTIME)));
				customer.setCoupon(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_COUPON)));
				customer.setCustomerId(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_CUSTOMERID)));
				customer.setCustomerName(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_CUSTOMERNAME)));
				customer.setDetail(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_DETAIL)));
				customer.setDistance(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_DISTANCE)));
				customer.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_EMAIL)));
				customer.setFacePhoto(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_FACEPHOTO)));
				customer.setIntro(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_INTRO)));
				customer.setLogo(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_LOGO)));
				customer.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_TYPEID)));
				
				customer.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_LATITUDE)));
				customer.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_LONGITUDE)));
				customer.setProvice(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_PROVICE)));
				customer.setMobilePhone(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_MOBILEPHONE)));
				customer.setReturnCredit(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_RETURNCREDIT)));
				// Reads the returnCashCredit column back into soloCreditPercent, mirroring
				// getContentValues.
				customer.setSoloCreditPercent(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_RETURNCASHCREDIT)));
				customer.setTel(cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_TEL)));
				
				customerInfos.add(customer);
			} while (cursor.moveToNext());
			// The cursor is closed before its database on both return paths.
			cursor.close();
			db.close();
			db = null;
			return customerInfos;
		}
		cursor.close();
		db.close();
		db = null;
		// Callers get null, not an empty list, when the account has no rows.
		return null;
	}
	
	/**
	 * 删除门店信息
	 * @param userAccount
	 * @param dbManager
	 */
	public static void clean(String userAccount, DBManager dbManager) {
		SQLiteDatabase db = dbManager.getDb(true);
		// Removes only this account's rows; records saved under other accounts remain.
		db.execSQL("delete from " + TABLE_NAME + 
				" Where " +DB_FIELD_USERACCOUNT+" = ?",
				new Object[] { String.valueOf(userAccount) });
		db.close();
		db = null;
	}

}
