/*
 * Caches a user's orders in a local SQLite table in which every column is text, tagged with the
 * user id. insertOrder writes a batch in one transaction. getMaxOrderId returns the row with the
 * latest OrderTime. getOrders pages by OrderID in either direction, optionally limited to one
 * calendar month. clean deletes one user's rows. Both reads rebuild Order objects through
 * cursorToModle, and each method that takes a DBManager closes the database before it returns.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.Order;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Orders implements BaseColumns {

    private static final String TABLE_NAME = "orders";
    private static final String DB_FIELD_ID = _ID;
    private static final String DB_FIELD_USERID = "userId";
    private static final String DB_FIELD_ORDERID = "OrderID";
    private static final String DB_FIELD_MONEY = "Money";
    private static final String DB_FIELD_FEE = "Fee";
    private static final String DB_FIELD_ORDERTIME = "OrderTime";
    private static final String DB_FIELD_ORDERNAME = "OrderName";
    private static final String DB_FIELD_CODESTR = "CodeStr";
    private static final String DB_FIELD_STATESTR = "StateStr";
    private static final String DB_FIELD_STATE = "State";
    private static final String DB_FIELD_CODE = "Code";
    private static final String CREATE_TABLE = "create table " + TABLE_NAME +
            " ( " + DB_FIELD_ID + " integer primary key, " + DB_FIELD_USERID + " text, " +
            DB_FIELD_ORDERID + " text, " + DB_FIELD_MONEY + " text, " + DB_FIELD_FEE + " text, " +
            DB_FIELD_ORDERTIME + " text, " + DB_FIELD_ORDERNAME + " text, " + DB_FIELD_CODESTR +
            " text, " + DB_FIELD_STATESTR + " text, " + DB_FIELD_STATE + " text, " +
            DB_FIELD_CODE + " text ) ;";
    /**
     * Gives the yyyyMMdd day part of the month bounds; getOrders appends six time digits to form
     * 14-character yyyyMMddHHmmss strings that are compared with OrderTime as text.
     */
    private static final SimpleDateFormat orderTimeFormat = new SimpleDateFormat("yyyyMMdd");

    public static void creat(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    public static void drop(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * The user id is stored with each order so reads and clean can filter by user; _id is left out
     * so SQLite assigns it.
     */
    private static ContentValues getContentValue(String userID, Order order) {
        ContentValues cv = new ContentValues();
        cv.put(DB_FIELD_USERID, userID);
        cv.put(DB_FIELD_ORDERID, order.getOrderID());
        cv.put(DB_FIELD_MONEY, order.getMoney());
        cv.put(DB_FIELD_FEE, order.getFee());
        cv.put(DB_FIELD_ORDERTIME, order.getOrderTime());
        cv.put(DB_FIELD_ORDERNAME, order.getOrderName());
        cv.put(DB_FIELD_STATE, order.getState());
        cv.put(DB_FIELD_CODE, order.getCode());
        cv.put(DB_FIELD_CODESTR, order.getCodeStr());
        cv.put(DB_FIELD_STATESTR, order.getStateStr());
        return cv;
    }

    /**
     * All inserts share one transaction, so the batch is committed together; an empty list commits
     * an empty transaction.
     */
    public static void insertOrder(String userID, List<Order> orders, DBManager dbManager) {
        SQLiteDatabase db = dbManager.getDb(true);
        db.beginTransaction();
        for (Order order : orders) {
            long ai = db.insertWithOnConflict(TABLE_NAME, null, getContentValue(userID, order)
                    , SQLiteDatabase.CONFLICT_IGNORE);
            // ai is the new row id, or -1 when the row was not inserted.
            log("insertOrder result:" + ai);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Despite the name, this picks the row with the greatest OrderTime for the user, ordered as
     * text. It returns null when the user has no rows or when an exception occurs, which is only
     * logged.
     */
    public static Order getMaxOrderId(String userID, DBManager dbManager) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Order order = null;
        try {
            db = dbManager.getDb(false);
            String sql = "select * from " + TABLE_NAME;
            StringBuilder sb = new StringBuilder();
            sb.append(sql);
            sb.append(" Where " + DB_FIELD_USERID + " = ?");
            sb.append(" Order By " + DB_FIELD_ORDERTIME + " DESC Limit 1");
            cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(userID)});
            if (cursor.moveToFirst()) {
                order = cursorToModle(cursor);
            }
        } catch (Exception e) {
            log(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return order;
    }

    /**
     * A non-empty afterOrderId takes precedence over beforeOrderId. With afterOrderId, ids greater
     * than it are returned in ascending order. With beforeOrderId, ids less than it are returned
     * in descending order. With neither, the newest ids come first. OrderID is a text column, so
     * ids compare character by character. At most pageSize rows are returned. The result is an
     * empty list when nothing matches and null on any exception.
     */
    public static List<Order> getOrders(String userID, String afterOrderId, String beforeOrderId,
                                        Date operMoth, int pageSize, DBManager dbManager) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<Order> mOrders = null;
        try {
            db = dbManager.getDb(false);
            StringBuilder sb = new StringBuilder();
            List<String> args = new ArrayList<>();
            String sql = "select * from " + TABLE_NAME;
            sb.append(sql);
            sb.append(" Where " + DB_FIELD_USERID + " = ?");
            args.add(String.valueOf(userID));
            String orderDir = " DESC";
            if (!StringUtil.isEmpty(afterOrderId)) {
                sb.append(" and " + DB_FIELD_ORDERID + " > ?");
                args.add(afterOrderId);
                // Ascending order makes the limit keep the ids immediately after afterOrderId, not
                // the newest ones.
                orderDir = " ASC";
            } else if (!StringUtil.isEmpty(beforeOrderId)) {
                sb.append(" and " + DB_FIELD_ORDERID + " < ?");
                args.add(beforeOrderId);
            }
            if (operMoth != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(operMoth);
                // Date.getYear counts from 1900 and getMonth is zero-based like Calendar.MONTH, so
                // this moves the calendar to the first day of operMoth's month; the time of day is
                // kept but the format drops it.
                calendar.set(operMoth.getYear() + 1900, operMoth.getMonth(), 1);
                String begin = orderTimeFormat.format(calendar.getTime());
                begin = begin + "000000";//开始时间
                calendar.add(Calendar.MONTH, 1);//月份+1
                // Going forward one month and back one day lands on the month's last day, whether
                // it has 28, 29, 30 or 31 days; a day in June of year yyyy gives the bounds
                // yyyy0601000000 and yyyy0630235959.
                calendar.add(Calendar.DATE, -1);//日期-1
                String end = orderTimeFormat.format(calendar.getTime());
                end = end + "235959";//结束时间
                // BETWEEN includes both ends; the bounds are spliced in as literals and are made
                // only of formatted digits.
                sb.append(" and " + DB_FIELD_ORDERTIME + " between '" + begin + "' and '" + end + "'");
            }
            sb.append(" Order By " + DB_FIELD_ORDERID + orderDir);
            sb.append(" Limit " + String.valueOf(pageSize));
            cursor = db.rawQuery(sb.toString(), args.toArray(new String[0]));
            // Sizes the list to the exact row count before filling it.
            mOrders = new ArrayList<>(cursor.getCount());
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mOrders.add(cursorToModle(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            log(e.getMessage());
            // Setting null on failure lets callers tell an error apart from an empty page.
            mOrders = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return mOrders;
    }

    /**
     * Reads the cursor's current row; getColumnIndexOrThrow throws if a column is missing, and the
     * user id and _id are not copied.
     */
    private static Order cursorToModle(Cursor c) {
        Order order = new Order();
        order.setOrderID(c.getString(c.getColumnIndexOrThrow(DB_FIELD_ORDERID)));
        order.setMoney(c.getString(c.getColumnIndexOrThrow(DB_FIELD_MONEY)));
        order.setFee(c.getString(c.getColumnIndexOrThrow(DB_FIELD_FEE)));
        order.setOrderTime(c.getString(c.getColumnIndexOrThrow(DB_FIELD_ORDERTIME)));
        order.setOrderName(c.getString(c.getColumnIndexOrThrow(DB_FIELD_ORDERNAME)));
        order.setState(c.getString(c.getColumnIndexOrThrow(DB_FIELD_STATE)));
        order.setCode(c.getString(c.getColumnIndexOrThrow(DB_FIELD_CODE)));
        order.setCodeStr(c.getString(c.getColumnIndexOrThrow(DB_FIELD_CODESTR)));
        order.setStateStr(c.getString(c.getColumnIndexOrThrow(DB_FIELD_STATESTR)));
        return order;
    }

    /**
     * Deletes only the given user's rows and leaves other users' cached orders in place.
     */
    public static void clean(String userId, DBManager dbManager) {
        StringBuilder sb = new StringBuilder();
        sb.append("delete from " + TABLE_NAME);
        sb.append(" Where " + DB_FIELD_USERID + " = ?");
        SQLiteDatabase db = dbManager.getDb(true);
        db.execSQL(sb.toString(), new Object[]{String.valueOf(userId)});
        db.close();
    }

    private static void log(String msg) {
        LogUtil.log(Orders.class.getSimpleName(), msg);
    }
}
