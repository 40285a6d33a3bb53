package com.galdarix.rrs.yici.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.rrs.BaseApp;

/**
 * Shares one open database among the DAOs. Each get...Database() is paired with one
 * closeDatabase(); the database is opened on the first get and closed when the count of open
 * uses drops back to 0. Every DAO makes its own DBHelper, so the first helper is the one used.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private final DBHelper helper;
	private final Application app;
	private int openCount;
	private SQLiteDatabase database;

	private DatabaseManager(DBHelper helper) {
		this.helper = helper;
		this.app = BaseApp.getApp();
	}

	public static synchronized DatabaseManager getInstance(DBHelper helper) {
		// A new Application (each Robolectric run makes one) starts over with its own helper.
		if (instance == null || instance.app != BaseApp.getApp()) {
			instance = new DatabaseManager(helper);
		}
		return instance;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		openCount++;
		if (openCount == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * The same shared database as getWritableDatabase: one connection serves reads and writes.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized void closeDatabase() {
		openCount--;
		if (openCount == 0) {
			database.close();
			database = null;
		}
	}
}
