/*
 * Stores, reads and trims GPS track points in the GPS_HISTORY table, which has the same columns as
 * CT_GPS_HISTORY. Each call gets a database from the DatabaseManager built on a DBHelper and
 * returns it with closeDatabase. delete(n) is meant to follow query: n is the size of the list
 * query returned, and delete removes that many of the oldest rows.
 */
package com.galdarix.rrs.yici.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.rrs.yici.bean.GPSTrack;

import java.util.ArrayList;
import java.util.List;

public class GPSDao {
	private DBHelper helper;
	private Context context;
	/**
	 * Supplies every handle used below; each get call is paired with closeDatabase.
	 */
	private DatabaseManager mDatabaseManager;

	public GPSDao(Context context) {
		super();
		this.helper = new DBHelper(context);
		this.context = context;
		mDatabaseManager = DatabaseManager.getInstance(helper);
	}

	/**
	 * 增
	 */
	public void insert(GPSTrack gpsTrack) {

		// 获得数据库
		SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
		// Keys must match the column names in DBHelper's GPS_HISTORY definition. For an unknown
		// key, SQLiteDatabase.insert returns -1 and nothing is stored.
		ContentValues values = new ContentValues();
		values.put("gpsLng", gpsTrack.getGpsLng());
		values.put("gpsLat", gpsTrack.getGpsLat());
		values.put("velocity", gpsTrack.getVelocity());
		values.put("direction", gpsTrack.getDirection());
		values.put("elevation", gpsTrack.getElevation());
		values.put("mileage", gpsTrack.getMileage());
		values.put("noPosition", gpsTrack.getNoPosition());
		values.put("commSignal", gpsTrack.getCommSignal());
		values.put("status", gpsTrack.getStatus());
		values.put("alarm", gpsTrack.getAlarm());
		values.put("stopFlag", gpsTrack.getStopFlag());
		values.put("gpsDataTime", gpsTrack.getGpsDataTime());
		values.put("flag", gpsTrack.getFlag());
		values.put("locationdesc", gpsTrack.getLocationdesc());
		// Without setTransactionSuccessful before endTransaction, the insert would be rolled back.
		db.beginTransaction();
		try {
			db.insert("GPS_HISTORY", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		mDatabaseManager.closeDatabase();

	}

	/**
	 * 查询所有
	 */
	public List<GPSTrack> query() {
		List<GPSTrack> gpsList = new ArrayList<GPSTrack>();
		SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// No order by clause is given, so SQLite gives no guaranteed row order.
			cursor = db.rawQuery(
					"select * from GPS_HISTORY",
					new String[0]);
			while (cursor.moveToNext()) {
				GPSTrack track = new GPSTrack();
				track.setGpsLng(cursor.getString(cursor.getColumnIndex("gpsLng")));
				track.setGpsLat(cursor.getString(cursor.getColumnIndex("gpsLat")));
				track.setVelocity(cursor.getString(cursor.getColumnIndex("velocity")));
				track.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				track.setElevation(cursor.getString(cursor.getColumnIndex("elevation")));
				track.setMileage(cursor.getString(cursor.getColumnIndex("mileage")));
				track.setNoPosition(cursor.getString(cursor.getColumnIndex("noPosition")));
				track.setCommSignal(cursor.getString(cursor.getColumnIndex("commSignal")));
				track.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				track.setAlarm(cursor.getString(cursor.getColumnIndex("alarm")));
				track.setStopFlag(cursor.getString(cursor.getColumnIndex("stopFlag")));
				track.setGpsDataTime(cursor.getString(cursor.getColumnIndex("gpsDataTime")));
				track.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
				track.setLocationdesc(cursor.getString(cursor.getColumnIndex("locationdesc")));
				gpsList.add(track);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Placed in finally so the handle is released even if the query throws.
			mDatabaseManager.closeDatabase();
		}
		// Returns an empty list, never null, when the table has no rows.
		return gpsList;

	}

	/**
	 * 删除
	 */
	public void delete(int count) {
		SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
		db.beginTransaction();
		try {
			// Removes the count rows stored first: the ones query returned, not those stored since.
			db.delete("GPS_HISTORY", "rowid in (select rowid from GPS_HISTORY order by rowid limit ?)", new String[] { String.valueOf(count) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		mDatabaseManager.closeDatabase();
	}

}
