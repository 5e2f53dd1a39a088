/*
 * Holds one plugininfo row, a key and a time, together with the Plugin rows that share that key.
 * Static helpers read, insert, update and delete plugininfo rows by key. getPlugins loads the
 * matching Plugin list once and keeps it in ps. CheckPluginIsOk then uses that list to confirm
 * each plugin's file exists under a directory and to pick a Jar plugin.
 */
package com.teltalio.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginInfo {
	public String key;
	public long time;

	public int id = -1;

	/**
	 * Null until getPlugins first runs, and never reloaded after that.
	 */
	public List<Plugin> ps = null;

	private static PluginInfo parse(Cursor cursor) {

		PluginInfo info = new PluginInfo();

		int index = cursor.getColumnIndex("id");
		if (index > -1) {
			info.id = cursor.getInt(index);
		}
		index = cursor.getColumnIndex("key");
		if (index > -1) {
			info.key = cursor.getString(index);
		}
		index = cursor.getColumnIndex("time");
		if (index > -1) {
			info.time = cursor.getLong(index);
		}

		return info;
	}

	/**
	 * Null only after an exception; an empty table gives an empty list.
	 */
	public static List<PluginInfo> getList(SQLiteDatabase db) {
		String where = "plugininfo";
		Cursor cursor = null;
		try {
			cursor = db.query(where, null, null, null, "", "", "");
			List<PluginInfo> list = new ArrayList<PluginInfo>();
			while (cursor.moveToNext()) {
				list.add(parse(cursor));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * A null or empty key reads the whole table and returns its first row.
	 */
	public static PluginInfo get(SQLiteDatabase db, String key) {
		Cursor cursor = null;
		String where = "plugininfo";
		if (key != null && key.length() > 0) {
			where = "plugininfo where key = " + DatabaseUtils.sqlEscapeString(key);
		}
		try {

			cursor = db.query(where, null, null, null, "", "", "");

			if (cursor.moveToNext()) {
				return parse(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	public static void insert(SQLiteDatabase db, List<PluginInfo> list) {
		if (list != null && list.size() > 0) {
			db.beginTransaction();
			for (PluginInfo info : list) {
				insert(db, info);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	public static void insert(SQLiteDatabase db, PluginInfo info) {
		db.insert("plugininfo", null, getContentValues(info));
	}

	/**
	 * Matches by key; the stored id is not changed.
	 */
	public static void update(SQLiteDatabase db, PluginInfo info) {

		db.update("plugininfo", getContentValues(info), "key=?",
				new String[] { info.key });
	}

	/**
	 * A null result from Plugin.getList is replaced by an empty list that is also cached, so later
	 * calls do not query again.
	 */
	public List<Plugin> getPlugins(SQLiteDatabase db) {
		if (ps == null) {
			ps = Plugin.getList(db, key);
			if (ps == null) {
				ps = new ArrayList<Plugin>();
			}
		}
		return ps;
	}

	public static void delete(SQLiteDatabase db, PluginInfo info) {

		db.delete("plugininfo", "key=?", new String[] { info.key });
	}

	public static void delete(SQLiteDatabase db, List<PluginInfo> list) {
		if (list != null && list.size() > 0) {
			db.beginTransaction();
			for (PluginInfo info : list) {
				delete(db, info);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	private static ContentValues getContentValues(PluginInfo info) {

		ContentValues cv = new ContentValues();
		cv.put("key", info.key);
		cv.put("time", info.time);
		return cv;
	}

	/**
	 * Every plugin's file filePath/name must exist or an exception is thrown. Among existing
	 * files, the first with the Jar ordinal is returned, or null if there is none. With Jar a and
	 * another plugin b both present it returns a, but if b is missing it throws even though a was
	 * found. A key with no plugins throws a different exception.
	 */
	public Plugin CheckPluginIsOk(SQLiteDatabase db, String filePath)
			throws Exception {
		// This local ps is the same list as the cached field.
		List<Plugin> ps = getPlugins(db);
		Plugin pm = null;
		if (ps != null && ps.size() > 0) {
			for (Plugin p : ps) {
				File file = new File(filePath, p.name);
				if (file.exists()) {
					if (pm == null) {
						if (p.type == Type.Jar.ordinal()) {
							pm = p;
						}
					}
				} else {
					throw new Exception("功能支持包未下载完全");
				}
			}
			return pm;
		}
		throw new Exception("不支持此功能");
	}

}
