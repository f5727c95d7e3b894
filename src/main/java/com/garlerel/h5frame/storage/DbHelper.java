/*
 * SQLite helper for database "hybrid_framework" at version 1 that creates all DAO tables on first
 * open and hands out DAO sessions. getInstanceThread caches one helper per thread, while
 * getInstanceLocal always builds a fresh, uncached helper that the caller must close. release
 * closes and forgets the current thread's cached helper.
 */
package com.garlerel.h5frame.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlerel.h5frame.persist.DaoMaster;
import com.garlerel.h5frame.persist.DaoSession;

public class DbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "hybrid_framework";
	public static final int version = 1;

	/**
	 * Per-thread cache, so helpers from getInstanceThread are never shared between threads.
	 */
	private static ThreadLocal<DbHelper> dbThreadlocal = new ThreadLocal<DbHelper>();

	
	private Context context;

	public static DbHelper getInstanceThread(Context context) {
		DbHelper result = dbThreadlocal.get();
		if (result == null) {
			result = new DbHelper(context);
			dbThreadlocal.set(result);
		}else if(result.context != context){
			result.close();
			result = new DbHelper(context);
			dbThreadlocal.set(result);
		}

		return result;
	}
	
	public static DbHelper getInstanceLocal(Context context){
		return new DbHelper(context);
	}


	private DbHelper(Context context) {
		super(context,DB_NAME , null, version);
		this.context = context;
	}

	/**
	 * Makes this helper the current thread's cached one, replacing any earlier helper without
	 * closing it.
	 */
	public void threadlocal() {
		dbThreadlocal.set(this);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DaoMaster.createAllTables(database, true);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}

	/**
	 * Each call builds a new DaoMaster and a new session on the helper's database.
	 */
	public DaoSession getReadSession() {
		SQLiteDatabase db = getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}

	public DaoSession getWriteSession() {
		SQLiteDatabase db = getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}

	public static void release() {
		DbHelper result = dbThreadlocal.get();
		if (result != null) {
			result.close();
		}
		// Removing the entry means the next getInstanceThread on this thread builds a new helper.
		dbThreadlocal.remove();
	}

}
