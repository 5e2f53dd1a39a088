/*
 * Caches coupons in a local SQLite table under the user account, province and city they were
 * stored for. insertCoupons writes a batch in one transaction, getCoupons reads back the rows that
 * match all three keys, and clean deletes the rows that match whichever keys are non-empty. Each
 * method opens its own database from the DBManager and closes it before returning. All columns are
 * text, so every coupon value is stored and read as a string.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.Coupon;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Coupons implements BaseColumns {

	public final static String TABLE_NAME = "coupons";
	
	private static final String DB_FIELD_ID = _ID;
	private static final String DB_FIELD_PROVINCE = "Province";
	private static final String DB_FIELD_CITY = "City";
	private static final String DB_FIELD_CODE = "Code";
	public static final String DB_FIELD_COUPONID = "CouponID";
	private static final String DB_FIELD_COUPONNAME = "CouponName";
	private static final String DB_FIELD_CUSTOMERID = "CustomerID";
	private static final String DB_FIELD_CUSTOMERNAME = "CustomerName";
	private static final String DB_FIELD_DISTANCE = "Distance";
	private static final String DB_FIELD_ENTRYTIME = "EntryTime";
	private static final String DB_FIELD_FACEMONEY = "FaceMoney";
	private static final String DB_FIELD_PRICE = "Price";
	private static final String DB_FIELD_RELEASETIME = "ReleaseTime";
	private static final String DB_FIELD_USERACCOUNT = "userAccount";
	private static final String DB_FIELD_STATUS = "Status";
	private static final String DB_FIELD_CUSTOMERLOGO = "CustomerLogo";
	
    public static void creat(SQLiteDatabase db){
    	db.execSQL(CREATE_TABLE);
    }
    
    public static void drop(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
	/**
	 * Only _id is a key, and inserts never set it, so CONFLICT_IGNORE has nothing to collide with
	 * and repeated inserts add duplicate rows.
	 */
	private static final String CREATE_TABLE = "create table "+TABLE_NAME
	+" ( "
	+DB_FIELD_ID+ " integer primary key, "
	+DB_FIELD_PROVINCE + " text, "
	+DB_FIELD_CITY + " text, "
	+DB_FIELD_CODE + " text, "
	+DB_FIELD_COUPONID + " text, "
	+DB_FIELD_COUPONNAME + " text, "
    +DB_FIELD_CUSTOMERID + " text, "
	+DB_FIELD_CUSTOMERNAME + " text, "
	+DB_FIELD_DISTANCE + " text, "
	+DB_FIELD_ENTRYTIME + " text, "
	+DB_FIELD_FACEMONEY + " text, "
	+DB_FIELD_PRICE + " text, "
	+DB_FIELD_RELEASETIME + " text, "
	+DB_FIELD_USERACCOUNT + " text, "
	+DB_FIELD_STATUS + " text, "
	+DB_FIELD_CUSTOMERLOGO + " text"
    +" ) ;";
	
	/**
	 * The three lookup keys come from the arguments, not from the coupon, so the same coupon
	 * stored for two cities becomes two rows.
	 */
	private static ContentValues getContentValue(String userAccount, String province, String city, Coupon coupon){
		ContentValues v = new ContentValues();
		v.put(DB_FIELD_USERACCOUNT, userAccount);
		v.put(DB_FIELD_PROVINCE, province);
		v.put(DB_FIELD_CITY, city);
		v.put(DB_FIELD_CODE, coupon.getCode());
		v.put(DB_FIELD_COUPONID, coupon.getCouponID());
		v.put(DB_FIELD_COUPONNAME, coupon.getCouponName());
		v.put(DB_FIELD_CUSTOMERID, coupon.getCustomerID());
		v.put(DB_FIELD_CUSTOMERNAME, coupon.getCustomerName());
		v.put(DB_FIELD_DISTANCE, coupon.getDistance());
		v.put(DB_FIELD_ENTRYTIME, coupon.getEntryTime());
		v.put(DB_FIELD_FACEMONEY, coupon.getFaceMoney());
		v.put(DB_FIELD_PRICE, coupon.getPrice());
		v.put(DB_FIELD_RELEASETIME, coupon.getReleaseTime());
		v.put(DB_FIELD_STATUS, coupon.getStatus());
		v.put(DB_FIELD_CUSTOMERLOGO, coupon.getCustomerLogo());
		return v;
	}
	
	public static void insertCoupons(String userAccount, String province, String city, List<Coupon> coupons, DBManager mDbMgr){
		SQLiteDatabase db = mDbMgr.getDb(true);
		// The batch is committed as one transaction after the loop.
		db.beginTransaction();
		for(Coupon coupon : coupons){
		    db.insertWithOnConflict(TABLE_NAME, null, getContentValue(userAccount, province, city, coupon), SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	public static List<Coupon> getCoupons(String userAccount, String province, String city, DBManager mDbMgr){
	    SQLiteDatabase db = mDbMgr.getDb(false);
	    StringBuilder sb = new StringBuilder();
	    // All three keys must match exactly; unlike clean, an empty key is not skipped here but
	    // compared like any other value.
	    sb.append("select * from ").append(TABLE_NAME)
	    .append(" Where ").append(DB_FIELD_USERACCOUNT).append(" = ?")
	    .append(" and ").append(DB_FIELD_PROVINCE).append(" = ?")
	    .append(" and ").append(DB_FIELD_CITY).append(" = ?");
	    // String.valueOf turns a null argument into the text "null", which is bound as an ordinary
	    // string.
	    Cursor mCursor = db.rawQuery(sb.toString(), new String[]{
	    		String.valueOf(userAccount), String.valueOf(province), String.valueOf(city)});
	    List<Coupon> coupons = new ArrayList<Coupon>();
	    // Rows are read only when moveToFirst succeeds; each field is looked up by column name, so
	    // the column order in the table does not matter.
	    if (mCursor != null
				&& mCursor.moveToFirst()) 
		{
			do 
			{
				Coupon coupon = new Coupon();
				coupon.setCode(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_CODE)));
				coupon.setCouponID(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_COUPONID)));
				coupon.setCouponName(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_COUPONNAME)));
				coupon.setCustomerID(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_CUSTOMERID)));
				coupon.setCustomerName(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_CUSTOMERNAME)));
				coupon.setDistance(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_DISTANCE)));
				coupon.setEntryTime(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_ENTRYTIME)));
				coupon.setFaceMoney(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_FACEMONEY)));
				coupon.setPrice(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_PRICE)));
				coupon.setReleaseTime(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_RELEASETIME)));
				coupon.setStatus(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_STATUS)));
				coupon.setCustomerLogo(mCursor.getString(mCursor.getColumnIndexOrThrow(DB_FIELD_CUSTOMERLOGO)));				
				coupons.add(coupon);
			} while (mCursor.moveToNext());
			mCursor.close();
			db.close();
			return coupons;
		}
		// With no matching rows the method returns null rather than an empty list, so callers must
		// check for null.
		mCursor.close();
		db.close();
		return null;
	}
	
	public static void clean(String userAccount, String province, String city, DBManager mDbMgr){
	    SQLiteDatabase db = mDbMgr.getDb(true);
	    StringBuilder sb = new StringBuilder();
	    List<Object> args = new ArrayList<Object>();
	    // "1 = 1" lets each optional condition begin with "and"; if all three keys are empty, the
	    // statement deletes the whole table.
	    sb.append("delete from ").append(TABLE_NAME).append(" Where 1 = 1 ");
	    // Each condition and its argument are appended together, so every ? lines up with its
	    // value; e.g. account u1, empty city and province p give "... Where 1 = 1  and userAccount
	    // = ? and Province = ?" with args [u1, p].
	    if(!StringUtil.isEmpty(userAccount)) {
	    	sb.append(" and ").append(DB_FIELD_USERACCOUNT).append(" = ?");
	    	args.add(userAccount);
	    }
	    if(!StringUtil.isEmpty(city)) {
	    	sb.append(" and ").append(DB_FIELD_CITY).append(" = ?");
	    	args.add(city);
	    }
	    if(!StringUtil.isEmpty(province)) {
	    	sb.append(" and ").append(DB_FIELD_PROVINCE).append(" = ?");
	    	args.add(province);
	    }
	    db.execSQL(sb.toString(), args.toArray());
	    db.close();
	}
}
