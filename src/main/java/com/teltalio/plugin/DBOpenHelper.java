/*
 * Manages the SQLite file "plugin.db" with two tables: plugin, one row per package file, and
 * plugininfo, one row per key with a time value. One process-wide instance comes from getInstance,
 * and callers pick a readable or writable handle through getDb. Any change of VERSION runs
 * onUpgrade, which drops both tables and recreates them, so all stored rows are lost. exist()
 * looks for the file on disk without opening the database.
 */
package com.teltalio.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static DBOpenHelper instance;
	/**
	 * The Context passed on the first call is kept for the process lifetime, and later ctx
	 * arguments are ignored.
	 */
	public static synchronized DBOpenHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new DBOpenHelper(ctx);
		}
		return instance;
	}
	private Context context;
	public boolean exist() {
		// The file only appears after the first getReadableDatabase or getWritableDatabase call,
		// so this can be false before then.
		File file = context.getApplicationContext().getDatabasePath(DBNAME);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}

	private static final String DBNAME = "plugin.db";
	private static final int VERSION = 2;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column name "lanuch" is used with this exact spelling by Plugin when reading and
		// writing.
		String sql = "CREATE TABLE IF NOT EXISTS plugin (id integer primary key autoincrement,key varchar(30),name varchar(30) , type INTEGER , path varchar(100),lanuch varchar(50), ver varchar(30))";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS plugininfo (id integer primary key autoincrement,key varchar(30),time Long)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading from any older version discards every stored row rather than migrating it.
		String sql = "DROP TABLE IF EXISTS plugin";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS plugininfo";
		db.execSQL(sql);
		this.onCreate(db);
	}

	public SQLiteDatabase getDb(boolean writable) {

		if (!writable) {
			return this.getReadableDatabase();
		}
		return this.getWritableDatabase();
	}

}
