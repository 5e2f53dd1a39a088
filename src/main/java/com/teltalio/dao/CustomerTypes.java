/*
 * Caches pairs of customer type id and type name in a local SQLite table. insertType writes a list
 * in one transaction, getType reads every row back as CustomerType objects, and clean deletes rows
 * by type id. Each call opens and closes its own database through the DBManager.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.CustomerType;

import java.util.ArrayList;
import java.util.List;

public class CustomerTypes implements BaseColumns {

	private final static String TABLE_NAME = "customertype";
	
	private static final String DB_FIELD_ID = _ID;
	private static final String DB_FIELD_TYPEID = "typeID";
	private static final String DB_FIELD_TYPENAME = "typeName";
	
    public static void creat(SQLiteDatabase db){
    	db.execSQL(CREATE_TABLE);
    }
    
    public static void drop(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
    
	/**
	 * Only _id is a key, so inserting the same type twice stores two rows.
	 */
	private static final String CREATE_TABLE = "create table "+TABLE_NAME
	+" ( "
	+DB_FIELD_ID + " integer primary key, "
	+DB_FIELD_TYPEID + " text, "
	+DB_FIELD_TYPENAME + " text"
    +" );";
	
	private static ContentValues getContentValue(CustomerType type){
		ContentValues v = new ContentValues();
		v.put(DB_FIELD_TYPEID, type.getTypeID());
		v.put(DB_FIELD_TYPENAME, type.getTypeName());
		return v;
	}
	
	public static void insertType(List<CustomerType> types, DBManager mDbMgr){
		SQLiteDatabase db = mDbMgr.getDb(true);
		db.beginTransaction();
		for(CustomerType type : types){
		    db.insertWithOnConflict(TABLE_NAME, null, getContentValue(type), SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public static List<CustomerType> getType(DBManager mDbMgr){
	    SQLiteDatabase db = mDbMgr.getDb(true);
	    Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
	    List<CustomerType> types = new ArrayList<CustomerType>();
	    // Each row's values go to the constructor and are then set again through the setters.
	    if (mCursor != null
				&& mCursor.moveToFirst()) 
		{
			do 
			{				
				String typeID = mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_TYPEID));
				String typeName = mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_TYPENAME));
				CustomerType type = new CustomerType(typeID, typeName);
				type.setTypeID(typeID);
				type.setTypeName(typeName);
				types.add(type);
			} while (mCursor.moveToNext());
		
			mCursor.close();
			db.close();
			return types;
		}
		// An empty table returns null, not an empty list.
		mCursor.close();
		db.close();
		return null;
	}
	
	public static void clean(CustomerType type, DBManager mDbMgr){
	    SQLiteDatabase db = mDbMgr.getDb(true);
	    String sql = "delete from " + TABLE_NAME + " Where " + DB_FIELD_TYPEID + " = ?";
	    // Deletes every row whose type id matches, with the id bound as a parameter.
	    db.execSQL(sql, new Object[]{type.getTypeID().toString()});
	    db.close();
	}
}
