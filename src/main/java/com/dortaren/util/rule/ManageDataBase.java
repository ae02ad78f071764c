package com.dortaren.util.rule;

/** Stores and removes rows of the local table. */
public class ManageDataBase {

	/** Deletes the rows of cls that match where (all of them when where is null). */
	public static void Delete(DbUtil dbutil, Class<?> cls, String where) {
		dbutil.deleteData(cls, where);
	}

	public static <T> void Insert(DbUtil dbutil, Class<T> cls, T obj) {
		dbutil.insertData(obj, cls);
	}
}
