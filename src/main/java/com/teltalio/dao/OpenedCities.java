/*
 * Keeps one JSON text of provinces and their cities in a one-column SQLite table and turns it back
 * into Province and City objects. insertCities stores the whole string as one row. getCities reads
 * the first row, parses it as an object whose keys are province names and whose values are arrays
 * of city names, and builds one Province per key. clean empties the table, so calling it before
 * insertCities replaces the stored data. Each method that takes a DBManager closes the database it
 * opens before returning.
 */
package com.teltalio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.teltalio.db.DBManager;
import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenedCities implements BaseColumns {

    private static final String TABLE_NAME = "opendcity";
    private static final String DB_FIELD_ID = _ID;
    private static final String DB_FIELD_CITY = "city";
    private static final String CREATE_TABLE = "create table " + TABLE_NAME +
            " ( " + DB_FIELD_ID + " integer primary key , " +
            DB_FIELD_CITY + " text );";

    /**
     * The statement has no IF NOT EXISTS, so running it against an existing table makes SQLite
     * throw.
     */
    public static void creat(SQLiteDatabase db) {
        LogUtil.log("DBManager", "DBManager------creat Table " + TABLE_NAME + " :" + CREATE_TABLE);
        db.execSQL(CREATE_TABLE);
    }

    /**
     * IF EXISTS makes this a no-op when the table is absent, so drop followed by creat rebuilds
     * the table without the error creat would raise.
     */
    public static void drop(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Only the city column is set, so SQLite assigns the _id row id itself.
     */
    private static ContentValues getContentValues(String cities) {

        ContentValues values = new ContentValues();
        values.put(DB_FIELD_CITY, cities);
        return values;
    }

    /**
     * Each call adds another row, but getCities reads only the first row the query returns.
     */
    public static void insertCities(String cities, DBManager dbManager) {
        SQLiteDatabase db = dbManager.getDb(true);
        db.beginTransaction();
        db.insertWithOnConflict(TABLE_NAME, null,
                getContentValues(cities), SQLiteDatabase.CONFLICT_IGNORE);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * For example, {"A":["x","y"]} gives one Province "A" holding cities "x" and "y", in the order
     * the JSONObject iterates its keys. The result is null when the table is empty or the text is
     * not a JSON object.
     */
    public static List<Province> getCities(DBManager dbManager) {
        LogUtil.log("DBManager", "DBManager------getCities table" + TABLE_NAME + " :" + CREATE_TABLE);
        SQLiteDatabase db = dbManager.getDb(false);
        String sql = "select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        List<Province> proCities = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String cities = cursor.getString(cursor.getColumnIndexOrThrow(DB_FIELD_CITY));
                JSONObject jsonProCity = new JSONObject(cities);
                Iterator<String> iterator = jsonProCity.keys();
                proCities = new ArrayList<>();
                while (iterator.hasNext()) {
                    String proName = iterator.next();
                    Province proModel = new Province();
                    proModel.setName(proName);
                    List<City> cityModelList = new ArrayList<>();
                    JSONArray cityArray = jsonProCity.optJSONArray(proName);
                    for (int i = 0; i < cityArray.length(); i++) {
                        City city = new City();
                        // optString turns a non-string array entry into its text form instead of
                        // failing.
                        city.setName(cityArray.optString(i));
                        cityModelList.add(city);
                    }
                    proModel.setCities(cityModelList);
                    proCities.add(proModel);
                }
            }
        } catch (JSONException e) {
            // A parse failure comes from the JSONObject constructor, before the list is created,
            // so null is returned.
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return proCities;
    }

    /**
     * Removes every row but keeps the table.
     */
    public static void clean(DBManager dbManager) {
        String sql = "delete from " + TABLE_NAME;
        SQLiteDatabase db = dbManager.getDb(true);
        db.execSQL(sql);
        db.close();
    }
}
