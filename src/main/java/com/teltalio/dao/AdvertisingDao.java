/*
 * Stores advertising entries in a local SQLite table and reads them back as Advertising objects.
 * Every method gets its database from the DBManager, writable for inserts and deletes and readable
 * for queries, and closes it before returning, so no connection is held between calls. Types are
 * written by enum name and turned back into constants on read. The account id column lets one
 * table hold both per-account ads and ads stored with an empty account id.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.Advertising;
import com.teltalio.systemdefine.Define;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertisingDao implements BaseColumns {
    private final static String TABLE_NAME = "advertising";
    private static final String DB_FIELD_ID = _ID;
    private static final String DB_FIELD_ACCOUNTID = "account_id";
    private static final String DB_FIELD_TYPE = "type";
    private static final String DB_FIELD_URL = "url";
    private static final String DB_FIELD_TARGET = "target";

    /**
     * Runs when the schema is built; the log line shows the exact SQL that is executed.
     */
    public static void creat(SQLiteDatabase db) {
        LogUtil.log(
                "DBManager",
                "DBManager------creat Table advertising :" + CREATE_TABLE);
        db.execSQL(CREATE_TABLE);
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * The only key is _id, which inserts never set, so SQLite assigns it and each insert adds a
     * new row rather than hitting a conflict.
     */
    private static final String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "( "
            + DB_FIELD_ID
            + " integer primary key , "
            + DB_FIELD_ACCOUNTID + " text, "
            + DB_FIELD_TYPE + " text, "
            + DB_FIELD_URL + " text, "
            + DB_FIELD_TARGET + " text" +
            " );";

    /**
     * Builds one row for an ad and leaves the id column for SQLite to fill; the type is stored by
     * its enum name so getAdvertisings can rebuild it with valueOf.
     */
    private static ContentValues getContentValue(String account_id,
                                                 Advertising ad) {
        ContentValues values = new ContentValues();
        values.put(DB_FIELD_ACCOUNTID, account_id);
        values.put(DB_FIELD_TYPE, ad.getType().name());
        values.put(DB_FIELD_TARGET, ad.getTaget());
        values.put(DB_FIELD_URL, ad.getUrl());
        return values;
    }

    public static void insertAdvertising(String account_id,
                                         List<Advertising> advertisings, DBManager mDbMgr) {

        SQLiteDatabase db = mDbMgr.getDb(true);
        // One transaction wraps the whole list, so all rows are committed together when the loop
        // finishes.
        db.beginTransaction();
        for (Advertising ad : advertisings) {
            LogUtil.log("AdvertisintDal", "insert ad ....." + ad.getUrl());
            db.insertWithOnConflict(TABLE_NAME, null,
                    getContentValue(account_id, ad),
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    public static void insertAdvertising(String account_id,
                                         Advertising advertising, DBManager mDbMgr) {
        SQLiteDatabase db = mDbMgr.getDb(true);
        db.insertWithOnConflict(TABLE_NAME, null,
                getContentValue(account_id, advertising),
                SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    /**
     * Stores each ad with an empty account id; such rows come back from the unfiltered
     * getAdvertisings, which applies no account filter when the id is empty.
     */
    public static void insertAdvertising(List<Advertising> advertisings, DBManager mDbMgr) {

        SQLiteDatabase db = mDbMgr.getDb(true);
        db.beginTransaction();
        for (Advertising ad : advertisings) {
            db.insertWithOnConflict(TABLE_NAME, null,
                    getContentValue("", ad),
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    public static void insertAdvertising(Advertising advertising, DBManager mDbMgr) {
        SQLiteDatabase db = mDbMgr.getDb(true);
        db.insertWithOnConflict(TABLE_NAME, null,
                getContentValue("", advertising),
                SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public static List<Advertising> getAdvertisings(String account_id,
                                                    DBManager mDbMgr) {

        SQLiteDatabase db = mDbMgr.getDb(false);
        // An empty account id drops the WHERE clause and returns the rows of every account;
        // otherwise the id is bound as a parameter, e.g. "a1" gives "select * from advertising
        // Where account_id = ?" with args [a1].
        String select = StringUtil.isEmpty(account_id) ? "select * from "
                + TABLE_NAME : "select * from " + TABLE_NAME + " Where "
                + DB_FIELD_ACCOUNTID + " = ?";
        String[] selectArgs = StringUtil.isEmpty(account_id) ? null
                : new String[]{account_id};
        Cursor mCursor = db.rawQuery(select, selectArgs);
        // The cursor count sizes the list up front; the do-while runs only when moveToFirst finds
        // a row, so no matching rows yields an empty list.
        List<Advertising> ads = new ArrayList<Advertising>(mCursor.getCount());

        if (mCursor.moveToFirst()) {
            do {
                String url = mCursor.getString(mCursor
                        .getColumnIndexOrThrow(DB_FIELD_URL));
                Advertising ad = new Advertising(url);
                ad.setTaget(mCursor.getString(mCursor
                        .getColumnIndexOrThrow(DB_FIELD_TARGET)));
                // valueOf throws IllegalArgumentException if the stored text is not the name of an
                // AdvertisingType constant.
                ad.setType(Define.AdvertisingType.valueOf(mCursor.getString(mCursor
                        .getColumnIndexOrThrow(DB_FIELD_TYPE))));
                ads.add(ad);

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return ads;
    }

    public static List<Advertising> getAdvertisings(
            DBManager mDbMgr) {

        return getAdvertisings("", mDbMgr);
    }

    public static List<Advertising> getAdvertisingsByType(Define.AdvertisingType type,
                                                          DBManager mDbMgr) {

        SQLiteDatabase db = mDbMgr.getDb(false);
        // The type is written into the SQL as a quoted literal from toString rather than bound as
        // a parameter, and each row's type is set from the argument instead of being read back.
        String select = "select * from " + TABLE_NAME + " Where "
                + DB_FIELD_TYPE + " = '" + type.toString() + "'";
        LogUtil.log(TABLE_NAME, select);

        Cursor mCursor = db.rawQuery(select, null);
        List<Advertising> ads = new ArrayList<Advertising>(mCursor.getCount());
        if (mCursor.moveToFirst()) {
            do {
                String url = mCursor.getString(mCursor
                        .getColumnIndexOrThrow(DB_FIELD_URL));
                Advertising ad = new Advertising(url);
                ad.setTaget(mCursor.getString(mCursor
                        .getColumnIndexOrThrow(DB_FIELD_TARGET)));
                ad.setType(type);
                ads.add(ad);

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return ads;
    }

    /**
     * Deletes every row of the given type across all account ids.
     */
    public static void clean(Define.AdvertisingType type, DBManager mDbMgr) {

        SQLiteDatabase db = mDbMgr.getDb(true);
        String sql = "delete  from " + TABLE_NAME + " Where " + DB_FIELD_TYPE
                + " = '" + type.toString() + "'";
        db.execSQL(sql);
        db.close();
    }

}
