/*
 * Stores number and pwd pairs in a tellers table and checks them. Each static method opens the
 * database through DBManager, runs one statement or scan, and closes it. insert, delete and update
 * return 1 after a committed write and 0 when the statement throws. isExist, isSuccess and isLogin
 * read every row and compare values in Java, returning at the first match, while query filters in
 * SQL by substring.
 */
package com.teltalio.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.teltalio.db.DBManager;

import java.util.ArrayList;

public class Teller implements BaseColumns {
	private static final String TABLE_NAME = "tellers";
	public String number;
	public String pwd;

	/**
	 * Columns are _id, number, pwd in that order, which insert relies on when it passes positional
	 * values.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ " ( " + _ID + " integer primary key, " + "number"
			+ " text,  " + "pwd" + "  text ) ;";

	public static void creat(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	public static void drop(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
	}

	public Teller() {

	}

	public Teller(String number, String pwd) {
		this.number = number;
		this.pwd = pwd;
	}

	public static int insert(String number, String pwd, DBManager d) {
		Log.e("SQLite", "----insert----");
		SQLiteDatabase mDb=d.getDb(true);
		mDb.beginTransaction();
		try {
			// The leading null lets SQLite assign the integer primary key.
			mDb.execSQL("insert into tellers values(null,?, ?)",
					new Object[] { number, pwd });
			mDb.setTransactionSuccessful();
		} catch (Exception ex) {
			// setTransactionSuccessful is skipped on this path, so endTransaction in finally rolls
			// the insert back.
			return 0;
		} finally {
			mDb.endTransaction();
		}
		mDb.close();
		return 1;
	}

	/**
	 * Removes every row with this number and still returns 1 when no row matched.
	 */
	public static int delete(String number, DBManager d) {
		Log.e("SQLite", "----delete----");
		SQLiteDatabase mDb=d.getDb(true);
		mDb.beginTransaction();
		try {
			mDb.execSQL("delete from tellers where number = ?",
					new Object[] { number });
			mDb.setTransactionSuccessful();
		} catch (Exception ex) {
			return 0;
		} finally {
			mDb.endTransaction();
		}
		mDb.close();
		return 1;
	}

	/**
	 * Changes the password on every row that has this number; 1 is returned even if none matched.
	 */
	public static int update(String number, String pwd, DBManager d) {
		Log.e("SQLite", "----update----");
		SQLiteDatabase mDb=d.getDb(true);
		mDb.beginTransaction();
		try {
			mDb.execSQL("update tellers set pwd = ?  where "
					+ "number" + " = ?",
					new Object[] { pwd, number});
			mDb.setTransactionSuccessful();
		} catch (Exception ex) {
			return 0;
		} finally {
			mDb.endTransaction();
		}
		mDb.close();
		return 1;
	}

	/**
	 * Any exception during the scan is swallowed and reported as false; finally still closes the
	 * cursor and database when the loop returns early.
	 */
	public static boolean isExist(String number, DBManager d) {
		boolean flag = false;
		SQLiteDatabase mDb=d.getDb(false);
		Cursor cursor = null;
		String sql = "select * from " + TABLE_NAME;
		try {
			cursor = mDb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Teller teller = new Teller();

				teller.number = cursor.getString(cursor
						.getColumnIndex("number"));

				// 如果存在就返回true
				if (teller.number.equals(number)) {
					flag = true;

					return flag;
				}
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
			mDb.close();
		}

		return flag;
	}

	/**
	 * Both number and pwd must equal a row's values exactly, as case-sensitive String.equals.
	 */
	public static boolean isSuccess(String number, String pwd, DBManager d) {
		boolean flag = false;
		SQLiteDatabase mDb=d.getDb(false);
		Cursor cursor = null;
		String sql = "select * from " + TABLE_NAME;
		try {
			cursor = mDb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Teller teller = new Teller();
				teller.number = cursor.getString(cursor
						.getColumnIndex("number"));
				teller.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
				// 如果存在就返回true
				if (teller.number.equals(number) && teller.pwd.equals(pwd)) {
					flag = true;

					return flag;
				}
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
			mDb.close();
		}

		return flag;
	}

	public static ArrayList<Teller> query(String number, DBManager d) {
		Log.e("SQLite", "----query----");
		SQLiteDatabase mDb=d.getDb(false);
		Cursor cursor;
		ArrayList<Teller> list = new ArrayList<Teller>();
		// A null or empty number skips the filter and lists every teller.
		if (number == null || number.equals("")) {
			cursor = mDb.rawQuery("select * from tellers", null);
		} else {
			// LIKE with % on both sides matches a substring, so "12" matches a stored "0123".
			cursor = mDb.rawQuery("select * from tellers where number like ?",
					new String[] { "%" + number + "%" });
		}
		while (cursor.moveToNext()) {
			Teller teller = new Teller();

			teller.number = cursor.getString(cursor.getColumnIndex("number"));
			teller.pwd = cursor.getString(cursor.getColumnIndex("pwd"));

			Log.e("SQLite", teller.toString());

			list.add(teller);
		}
		cursor.close();
		mDb.close();
		// An empty table or no match still returns an empty list, never null.
		if (list.size() == 0) {
			Log.e("SQLite", "****表中无数据****");
		}
		return list;
	}

	/**
	 * Performs the same exact number and pwd match as isSuccess, but gets the DBManager from
	 * DBManager.getInstance with the given context.
	 */
	public static boolean isLogin(Context context, String number, String pwd) {
		boolean flag = false;
		DBManager d = DBManager.getInstance(context);
		SQLiteDatabase db = d.getDb(false);
		Cursor cursor = null;
		String sql = "select * from " + TABLE_NAME;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Teller teller = new Teller();

				teller.number = cursor.getString(cursor
						.getColumnIndex("number"));
				teller.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
				// 如果存在就返回true
				if (teller.number.equals(number) && teller.pwd.equals(pwd)) {
					flag = true;

					return flag;
				}
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
			db.close();
		}

		return flag;
	}

}
