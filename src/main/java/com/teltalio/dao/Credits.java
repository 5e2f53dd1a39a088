/*
 * Keeps a local copy of credit records per user and pages through them with optional time and type
 * filters. insertCredit stores a list in one transaction, getCredits builds a parameterised query
 * with LIMIT and OFFSET for one page, and clean removes every record of one user. Each call opens
 * and closes its own database through the DBManager.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.Credit;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Credits implements BaseColumns {

	private final static String TABLE_NAME = "credits";
	
	private static final String DB_FIELD_ID = _ID;
	private static final String DB_FIELD_USERID = "userId";
	private static final String DB_FIELD_FLOWID = "flowID";
	private static final String DB_FIELD_CREDIT = "credit";
	private static final String DB_FIELD_TYPE = "type";
	private static final String DB_FIELD_TYPENAME = "typeName";
	private static final String DB_FIELD_STATUS = "status";
	private static final String DB_FIELD_ENTRYTIME = "entryTime";
	
    public static void creat(SQLiteDatabase db){
    	db.execSQL(CREATE_TABLE);
    }
    
    public static void drop(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
    
	private static final String CREATE_TABLE = "create table "+TABLE_NAME
	+" ( "
	+DB_FIELD_ID + " integer primary key, "
	+DB_FIELD_USERID + " text, "
	+DB_FIELD_FLOWID + " text, "
	+DB_FIELD_CREDIT + " text, "
	+DB_FIELD_TYPE + " text, "
	+DB_FIELD_TYPENAME + " text, "
    +DB_FIELD_STATUS + " text, "
    +DB_FIELD_ENTRYTIME + " text"
    +" ) ;";
	
	/**
	 * The user id comes from the argument; every other column is copied from the Credit.
	 */
	private static ContentValues getContentValue(String userId, Credit credit){
		ContentValues v = new ContentValues();
		v.put(DB_FIELD_USERID, userId);
		v.put(DB_FIELD_FLOWID, credit.getFlowID());
		v.put(DB_FIELD_CREDIT, credit.getCredit());
		v.put(DB_FIELD_TYPE, credit.getType());
		v.put(DB_FIELD_TYPENAME, credit.getTypeName());
		v.put(DB_FIELD_STATUS, credit.getStatus());
		v.put(DB_FIELD_ENTRYTIME, credit.getEntryTime());
		return v;
	}
	
	public static void insertCredit(String userId, List<Credit> credits, DBManager mDbMgr){
		SQLiteDatabase db = mDbMgr.getDb(true);
		db.beginTransaction();
		for(Credit credit : credits){
		    db.insertWithOnConflict(TABLE_NAME, null, getContentValue(userId, credit), SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	public static List<Credit> getCredits(String userId, String startTime, String endTime, String type, int PageIndex, int PageSize, DBManager mDbMgr){
	    // PageIndex is 1-based: page 3 with PageSize 10 becomes index 2 and yields Limit 10 Offset
	    // 20.
	    PageIndex -= 1;
		SQLiteDatabase db = mDbMgr.getDb(false);
	    StringBuilder sb = new StringBuilder();
	    List<String> args = new ArrayList<String>();
	    sb.append("select * from ").append(TABLE_NAME);
	    sb.append(" Where ").append(DB_FIELD_USERID).append(" = ?");
	    args.add(String.valueOf(userId));
	    // entryTime is a text column, so the bounds compare as strings and must use the same
	    // format as the stored times to select the intended range.
	    if(!StringUtil.isEmpty(startTime)) {
	    	sb.append(" and ").append(DB_FIELD_ENTRYTIME).append(" >= ?");
	    	args.add(startTime);
	    }
	    if(!StringUtil.isEmpty(endTime)) {
	    	sb.append(" and ").append(DB_FIELD_ENTRYTIME).append(" <= ?");
	    	args.add(endTime);
	    }
	    // type must be non-null because equals is called on it; "3" and "1" each limit rows to one
	    // stored type literal, and any other value applies no type filter.
	    if(type.equals("3"))
	    	sb.append(" and ").append(DB_FIELD_TYPE).append(" = '").append("支出").append("'");
	    if(type.equals("1"))
	    	sb.append(" and ").append(DB_FIELD_TYPE).append(" = '").append("收入").append("'");
	    sb.append(" Limit ").append(String.valueOf(PageSize)).append(" Offset ").append(String.valueOf(PageIndex * PageSize));    
	    // Only the user id and the time bounds are bound parameters, held in the args list in
	    // placeholder order.
	    Cursor mCursor = db.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
	    List<Credit> credits = new ArrayList<Credit>(mCursor.getCount());
	    if (mCursor != null
				&& mCursor.moveToFirst()) 
		{
			do 
			{
				Credit credit = new Credit();
				credit.setFlowID(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_FLOWID)));
				credit.setCredit(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_CREDIT)));
				credit.setType(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_TYPE)));
				credit.setTypeName(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_TYPENAME)));
				credit.setStatus(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_STATUS)));
				credit.setEntryTime(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_ENTRYTIME)));
				credits.add(credit);
			} while (mCursor.moveToNext());
		
			mCursor.close();
			db.close();
			return credits;
		}
		// An empty page returns null rather than an empty list.
		mCursor.close();
		db.close();
		return null;
	}
	
	public static void clean(String userId, DBManager mbgr){
	    SQLiteDatabase db = mbgr.getDb(true);
	    StringBuilder sb = new StringBuilder();
	    sb.append("delete from ").append(TABLE_NAME);
	    sb.append(" Where ").append(DB_FIELD_USERID).append(" = ?");	    
	    // Deletes all of the user's credits regardless of type or time.
	    db.execSQL(sb.toString(), new Object[]{String.valueOf(userId)});
	    db.close();
	}
}
