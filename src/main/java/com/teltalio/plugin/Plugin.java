/*
 * Holds one row of the plugin table and the static helpers that read and write that table through
 * an SQLiteDatabase the caller supplies. Rows come from JSON through parse(key, arr), which tags
 * each one with the array's key, are stored with insert, and are read back through parse(Cursor)
 * by getList and get. type holds a Type ordinal, and lookups compare against ordinals, so the
 * order of the Type constants must not change. update and delete match rows by name alone.
 */
package com.teltalio.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Plugin implements Serializable {
	private static final String TAG = "Plugin";
	public String key;
	public String name;
	public String lanuch;
	public String path;
	public String version;
	/**
	 * Stores Type.ordinal(), for example 0 when Jar is the first constant.
	 */
	public int type;
	/**
	 * -1 means the object was not loaded from a row, and insert does not set it.
	 */
	public int id = -1;

	public static Plugin parse(JSONObject obj) {
		Plugin plugin = new Plugin();
		// optInt yields 0 when "Type" is absent, so such entries take the type with ordinal 0.
		int type = obj.optInt("Type");
		// optString returns an empty string, not null, for a missing key.
		String path = obj.optString("Path");
		String name = obj.optString("Name");
		String ver = obj.optString("Ver");
		String launch = obj.optString("Lanuch");
		if ((path == null || name == null || ver == null)
				|| (type != 0 && launch == null)) {
			return null;
		}
		plugin.type = type;
		plugin.path = path;
		plugin.name = name;
		plugin.version = ver;
		plugin.lanuch = launch;
		return plugin;
	}

	/**
	 * Returns null for a null or empty array, but an empty list when every element is rejected.
	 */
	public static List<Plugin> parse(String key, JSONArray arr) {

		if (arr != null) {
			int len = arr.length();
			if (len > 0) {
				List<Plugin> ps = new ArrayList<Plugin>();
				for (int i = 0; i < len; i++) {
					Plugin p = Plugin.parse(arr.optJSONObject(i));
					if (p != null) {
						p.key = key;
						ps.add(p);
					}
				}
				return ps;
			}
		}
		return null;
	}

	/**
	 * A column missing from the cursor leaves that field at its default, so id stays -1.
	 */
	private static Plugin parse(Cursor cursor) {
		Plugin p = new Plugin();
		int index = cursor.getColumnIndex("id");
		if (index > -1) {
			p.id = cursor.getInt(index);
		}
		index = cursor.getColumnIndex("type");
		if (index > -1) {
			p.type = cursor.getInt(index);
		}
		index = cursor.getColumnIndex("name");
		if (index > -1) {
			p.name = cursor.getString(index);
		}
		index = cursor.getColumnIndex("ver");
		if (index > -1) {
			p.version = cursor.getString(index);
		}
		index = cursor.getColumnIndex("path");
		if (index > -1) {
			p.path = cursor.getString(index);
		}
		index = cursor.getColumnIndex("lanuch");
		if (index > -1) {
			p.lanuch = cursor.getString(index);
		}
		index = cursor.getColumnIndex("key");
		if (index > -1) {
			p.key = cursor.getString(index);
		}
		LogUtil.log(TAG, "Plugin P:" + p.toString());
		return p;
	}

	public static List<Plugin> getList(SQLiteDatabase db, String key) {
		return getList(db, key, null);
	}

	/**
	 * A null type matches all types and an empty key matches all keys. For ordinal 1 and key k,
	 * the text becomes "plugin where 1=1  and type = 1 and key = 'k' ", and sqlEscapeString adds
	 * the quotes and doubles any quote inside the key.
	 */
	public static List<Plugin> getList(SQLiteDatabase db, String key, Type type) {
		Cursor cursor = null;
		try {
			// the where clause travels inside the table argument of query()
			String where = "plugin where 1=1 ";
			if (type != null) {
				where = "plugin where 1=1  and type = " + type.ordinal();
			}
			if (!TextUtils.isEmpty(key)) {
				where += " and key = " + DatabaseUtils.sqlEscapeString(key) + " ";
			}
			cursor = db.query(where, null, null, null, "", "", "");
			List<Plugin> list = new ArrayList<Plugin>();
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
		// Null only after an exception; a query with no rows gives an empty list.
		return null;
	}

	public static Plugin get(SQLiteDatabase db, Type type) {
		return get(db, type, null);
	}

	/**
	 * Looks up a key only among Jar rows.
	 */
	public static Plugin get(SQLiteDatabase db, String key) {
		return get(db, Type.Jar, key);
	}

	/**
	 * type must not be null because its ordinal is read, and "limit 0,1" returns the first
	 * matching row at most.
	 */
	public static Plugin get(SQLiteDatabase db, Type type, String key) {
		Cursor cursor = null;
		try {
			String where = "plugin where type = " + type.ordinal();
			if (!TextUtils.isEmpty(key)) {
				where += " And key = " + DatabaseUtils.sqlEscapeString(key) + " ";
			}
			where += " limit 0,1 ";
			cursor = db.query(where, null, null, null, "", "", "");
			if (cursor.moveToNext()) {
				return parse(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log("Plugin  Plugin get()  Exception" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * Runs every insert in one transaction so they commit together.
	 */
	public static void insert(SQLiteDatabase db, List<Plugin> list) {
		if (list != null && list.size() > 0) {
			db.beginTransaction();
			for (Plugin info : list) {
				insert(db, info);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails, and leaves info.id unchanged.
	 */
	public static long insert(SQLiteDatabase db, Plugin info) {
		long id = db.insert("plugin", null, getContentValues(info));
		log("insert id " + id);
		return id;
	}

	/**
	 * Every row with this name is overwritten, whatever its key.
	 */
	public static void update(SQLiteDatabase db, Plugin info) {

		db.update("plugin", getContentValues(info), "name=?",
				new String[] { info.name });
	}

	public static void delete(SQLiteDatabase db, Plugin info) {

		db.delete("plugin", "name=?", new String[] { info.name });
	}

	public static void delete(SQLiteDatabase db, List<Plugin> list) {
		if (list != null && list.size() > 0) {
			db.beginTransaction();
			for (Plugin info : list) {
				delete(db, info);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	@Override
	public String toString() {
		return "name:" + name + ";key:" + key + ";lanuch:" + lanuch + ";path:"
				+ path + ";version:" + version + ";type:" + type + ";id:" + id;
	}

	private static void log(String s) {
		LogUtil.log(TAG, s);
	}

	/**
	 * id is left out so the table's autoincrement assigns it.
	 */
	private static ContentValues getContentValues(Plugin p) {
		ContentValues cv = new ContentValues();
		cv.put("key", p.key);
		cv.put("name", p.name);
		cv.put("lanuch", p.lanuch);
		cv.put("ver", p.version);
		cv.put("type", p.type);
		cv.put("path", p.path);
		return cv;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
}
