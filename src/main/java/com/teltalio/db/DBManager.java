/*
 * Owns the app's single SQLite database file, named dbName plus ".db", and creates or rebuilds all
 * of its tables through an inner SQLiteOpenHelper. Callers get the shared instance, ask for a
 * readable or writable handle, and run their own queries on it. Each table's schema comes from its
 * DAO's creat and drop methods. Creation and upgrade go through the same table list.
 */
package com.teltalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltalio.dao.AdvertisingDao;
import com.teltalio.dao.Coupons;
import com.teltalio.dao.Credits;
import com.teltalio.dao.CustomerName;
import com.teltalio.dao.CustomerTypes;
import com.teltalio.dao.Customers;
import com.teltalio.dao.DailySettlementDao;
import com.teltalio.dao.HistoricalSearchDao;
import com.teltalio.dao.ImageByte;
import com.teltalio.dao.NearlyTypePicture;
import com.teltalio.dao.OpenedCities;
import com.teltalio.dao.Orders;
import com.teltalio.dao.Teller;
import com.teltalio.util.LogUtil;

public class DBManager {

    /**
     * Created lazily by getInstance, it keeps the Context from the first call; later calls ignore
     * their argument.
     */
    private static DBManager mInstance;
    /**
     * Raising this number makes the helper run onUpgrade on existing installs, which drops and
     * recreates every table, so all stored rows are lost.
     */
    private static final int VERSION = 24;
    private static final String dbName = "zc";

    private DbHelper myHelper = null;
    private SQLiteDatabase mDb = null;

    private Context mContext;

    public static DBManager getInstance(Context con) {
        LogUtil.log("DBManager", "getInstance------");
        if (mInstance == null) {
            mInstance = new DBManager(con);
        }
        return mInstance;
    }

    public DBManager(Context con) {
        mContext = con;
        LogUtil.log("DBManager", "DBManager------" + "dbName:" + dbName);
        myHelper = new DbHelper(mContext, dbName + ".db", null, VERSION);
    }

    /**
     * The helper opens the database on first use and hands back its cached handle after that.
     */
    public synchronized SQLiteDatabase getDb(boolean writable) {
        if (writable) {
            return myHelper.getWritableDatabase();
        } else {
            return myHelper.getReadableDatabase();
        }
    }

    public void close() {
        myHelper.close();
    }

    private class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.log("DBManager", "onCreate----------" + "````````````");
            createAllTable(db);

            LogUtil.log("DBManager", "createAllTable End----------");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTable(db);
            createAllTable(db);
        }

        /**
         * A new DAO must be added both here and in dropAllTable so that upgrades rebuild its table
         * too.
         */
        private void createAllTable(SQLiteDatabase db) {
            AdvertisingDao.creat(db);
            OpenedCities.creat(db);
            Credits.creat(db);
            CustomerTypes.creat(db);
            Customers.creat(db);
            Coupons.creat(db);
            Orders.creat(db);
            Teller.creat(db);

            NearlyTypePicture.creat(db);
            ImageByte.creat(db);
            CustomerName.creat(db);
            DailySettlementDao.creat(db);
            HistoricalSearchDao.creat(db);
        }

        private void dropAllTable(SQLiteDatabase db) {
            AdvertisingDao.drop(db);
            OpenedCities.drop(db);
            Credits.drop(db);
            CustomerTypes.drop(db);
            Customers.drop(db);
            Coupons.drop(db);
            Orders.drop(db);
            Teller.drop(db);
            NearlyTypePicture.drop(db);
            ImageByte.drop(db);
            CustomerName.drop(db);
            DailySettlementDao.drop(db);
            HistoricalSearchDao.drop(db);
        }
    }

    /**
     * A null where clause makes delete remove every row of the named table but keep the table
     * itself.
     */
    public void deleteTableData(String tableName, SQLiteDatabase db) {
        db.delete(tableName, null, null);
    }

    private void log(String msg) {
        LogUtil.log("DBManager", msg);
    }

}
