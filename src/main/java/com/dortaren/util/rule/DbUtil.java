package com.dortaren.util.rule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortaren.util.think.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The local table of stored objects (the signed-in user's Persion row). Each row keeps its
 * class name and the whole object as JSON; rows come back in the order they were stored.
 */
public class DbUtil extends SQLiteOpenHelper {
	private static final String TABLE = "data";

	public DbUtil(Context context) {
		super(context, "dortaren.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cls TEXT NOT NULL, json TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The rows of cls, oldest first. where (null for all rows) is a condition on the columns
	 * _id and json with ? for each of args.
	 */
	public synchronized <T> List<T> selectData(Class<T> cls, String where, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "json" },
				condition(where), arguments(cls, args), null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				list.add(JsonUtil.JsonToObj(cursor.getString(0), cls));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized <T> void insertData(T obj, Class<T> cls) {
		ContentValues values = new ContentValues();
		values.put("cls", cls.getName());
		values.put("json", JsonUtil.ObjToJson(obj));
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** Deletes the rows of cls that match where (all of them when where is null). */
	public synchronized int deleteData(Class<?> cls, String where, String... args) {
		return getWritableDatabase().delete(TABLE, condition(where), arguments(cls, args));
	}

	private static String condition(String where) {
		return where == null ? "cls = ?" : "cls = ? AND (" + where + ")";
	}

	private static String[] arguments(Class<?> cls, String[] args) {
		String[] all = new String[args.length + 1];
		all[0] = cls.getName();
		System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}
}
