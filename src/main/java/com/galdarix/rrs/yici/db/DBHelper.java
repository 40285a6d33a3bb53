/*
 * Names the SQLite file, its schema version and the three tables used by the DAOs: message,
 * GPS_HISTORY and CT_GPS_HISTORY. The last two have identical TEXT columns. SQLiteOpenHelper calls
 * onCreate when the file is first made, and onUpgrade when the stored version is below
 * DATABASEVERSION.
 */
package com.galdarix.rrs.yici.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATANAME = "haier_rrs_yici.db";

	/**
	 * _id is an integer primary key, so it aliases rowid. date has no declared type, so SQLite
	 * keeps each value in whatever form it is bound.
	 */
	private static final String message_sql = "create table message(_id integer primary key, accountId Text, title TEXT, content TEXT, date);";

	private static final String gps_gps_sql = "CREATE TABLE IF NOT EXISTS "
			+ "GPS_HISTORY"
			+ "("
			+ "gpsLng TEXT, "
			+ "gpsLat TEXT, "
			+ "velocity TEXT, "
			+ "direction TEXT, "
			+ "elevation TEXT, "
			+ "mileage TEXT, "
			+ "noPosition TEXT, "
			+ "commSignal TEXT, "
			+ "status TEXT, "
			+ "alarm TEXT, "
			+ "stopFlag TEXT, "
			+ "gpsDataTime TEXT, "
			+ "flag TEXT, "
			+ "locationdesc TEXT"
			+ ");";

	/**
	 * These column names must stay equal to the ContentValues keys and getColumnIndex names in
	 * CTGpsDao.
	 */
	private static final String ct_gps_sql = "CREATE TABLE IF NOT EXISTS "
			+ "CT_GPS_HISTORY"
			+ "("
			+ "gpsLng TEXT, "
			+ "gpsLat TEXT, "
			+ "velocity TEXT, "
			+ "direction TEXT, "
			+ "elevation TEXT, "
			+ "mileage TEXT, "
			+ "noPosition TEXT, "
			+ "commSignal TEXT, "
			+ "status TEXT, "
			+ "alarm TEXT, "
			+ "stopFlag TEXT, "
			+ "gpsDataTime TEXT, "
			+ "flag TEXT, "
			+ "locationdesc TEXT"
			+ ");";

	/**
	 * Raising this makes onUpgrade run on devices with an older file.
	 */
	private static final int DATABASEVERSION = 3;

	public DBHelper(Context context) {
		super(context, DATANAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(message_sql);
		db.execSQL(gps_gps_sql);
		db.execSQL(ct_gps_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates every table whatever oldVersion is, so an upgrade discards all
		// stored messages and GPS points instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS GPS_HISTORY");
		db.execSQL("DROP TABLE IF EXISTS CT_GPS_HISTORY");
		db.execSQL(message_sql);
		db.execSQL(gps_gps_sql);
		db.execSQL(ct_gps_sql);
	}

}
