package com.teltalio.lshq.file.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记录每个下载地址已下载的字节数 (SQLite 表 filedownlog), 用于断点续传
 */
public class FileService
{
	private static final String DB_NAME = "download.db";
	private static final String TABLE = "filedownlog";
	private DBOpenHelper openHelper;

	public FileService(Context context)
	{
		openHelper = new DBOpenHelper(context);
	}

	/**
	 * 已下载的字节数, 没有记录时为 0
	 */
	public synchronized long getData(String path)
	{
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select downlength from " + TABLE + " where downpath=?", new String[] { path });
		try
		{
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * 保存已下载的字节数
	 */
	public synchronized void update(String path, long downLength)
	{
		ContentValues values = new ContentValues();
		values.put("downpath", path);
		values.put("downlength", downLength);
		openHelper.getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * 下载完成后删除记录
	 */
	public synchronized void delete(String path)
	{
		openHelper.getWritableDatabase().delete(TABLE, "downpath=?", new String[] { path });
	}

	private static class DBOpenHelper extends SQLiteOpenHelper
	{
		DBOpenHelper(Context context)
		{
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (downpath TEXT PRIMARY KEY, downlength INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
