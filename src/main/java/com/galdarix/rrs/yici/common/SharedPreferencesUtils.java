/*
 * Static getters and setters over one private prefs file, each taking a Context and fetching the
 * file again through sp(). Values written here are also seen by any other reader of that file,
 * SharedPrefsUtil included, since it opens the same name. Each setter ends with apply(), which
 * updates the in-memory copy at once and writes to disk in the background, so a get right after a
 * set already returns the new value. Each key keeps one type throughout: strings, ints, longs and
 * booleans are never stored under the same key here.
 */
package com.galdarix.rrs.yici.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all in the prefs file "yici_sharepreference", one key per value (the
 * key is the name after get/set). Session values are written at login and cleared at logout; the
 * Gps* values, Lat and Lng hold the last location fix; the intervals and precision come from the
 * login answer.
 * Defaults: Lat and Lng "0" (callers test for "0" = no fix yet), GpsAccuracy "0" (parsed as a
 * number), UploadInterval 60 s and CollectPrecision 200 m until the server sends its own,
 * SoundFlag true (announcements on).
 */
public class SharedPreferencesUtils {

	/**
	 * SharedPrefsUtil opens this same name as a literal of its own, so renaming it here alone
	 * would split the stored values into two separate files.
	 */
	private static final String NAME = "yici_sharepreference";

	/**
	 * Looked up on every call rather than cached. MODE_PRIVATE keeps the file readable only by
	 * this app. Any Context of the app reaches the same file, so an Activity and the Application
	 * both work as the argument.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * An absent key reads as false, so nothing is loading until setLoading(true) has been stored.
	 */
	public static boolean getLoading(Context context) {
		return sp(context).getBoolean("Loading", false);
	}

	public static void setLoading(Context context, boolean value) {
		sp(context).edit().putBoolean("Loading", value).apply();
	}

	/**
	 * String values such as this one read as "" when absent, and putString with null removes the
	 * key, so callers can test for empty instead of null.
	 */
	public static String getUserId(Context context) {
		return sp(context).getString("UserId", "");
	}

	public static void setUserId(Context context, String value) {
		sp(context).edit().putString("UserId", value).apply();
	}

	public static String getUserName(Context context) {
		return sp(context).getString("UserName", "");
	}

	public static void setUserName(Context context, String value) {
		sp(context).edit().putString("UserName", value).apply();
	}

	public static String getPhoneNum(Context context) {
		return sp(context).getString("PhoneNum", "");
	}

	public static void setPhoneNum(Context context, String value) {
		sp(context).edit().putString("PhoneNum", value).apply();
	}

	public static String getPwd(Context context) {
		return sp(context).getString("Pwd", "");
	}

	public static void setPwd(Context context, String value) {
		sp(context).edit().putString("Pwd", value).apply();
	}

	public static String getToken(Context context) {
		return sp(context).getString("Token", "");
	}

	/**
	 * Each login overwrites the token. apply() returns before the disk write finishes, so the
	 * process ending right after a set can lose the value.
	 */
	public static void setToken(Context context, String value) {
		sp(context).edit().putString("Token", value).apply();
	}

	public static String getItmsToken(Context context) {
		return sp(context).getString("ItmsToken", "");
	}

	public static void setItmsToken(Context context, String value) {
		sp(context).edit().putString("ItmsToken", value).apply();
	}

	public static String getVehicleId(Context context) {
		return sp(context).getString("VehicleId", "");
	}

	public static void setVehicleId(Context context, String value) {
		sp(context).edit().putString("VehicleId", value).apply();
	}

	public static String getTrkNo(Context context) {
		return sp(context).getString("TrkNo", "");
	}

	/**
	 * Same key as getTrkNo.
	 */
	public static void setTrkNO(Context context, String value) {
		sp(context).edit().putString("TrkNo", value).apply();
	}

	public static String getCity(Context context) {
		return sp(context).getString("City", "");
	}

	public static void setCity(Context context, String value) {
		sp(context).edit().putString("City", value).apply();
	}

	/**
	 * Returns only what was stored, "" before the first set, whereas Utils.getIMEI asks the device
	 * each time it is called.
	 */
	public static String getIMEI(Context context) {
		return sp(context).getString("IMEI", "");
	}

	public static void setIMEI(Context context, String value) {
		sp(context).edit().putString("IMEI", value).apply();
	}

	public static String getShareUrl(Context context) {
		return sp(context).getString("ShareUrl", "");
	}

	public static void setShareUrl(Context context, String value) {
		sp(context).edit().putString("ShareUrl", value).apply();
	}

	public static void setMotorcade(Context context, String value) {
		sp(context).edit().putString("Motorcade", value).apply();
	}

	public static void setUserHeadUrl(Context context, String value) {
		sp(context).edit().putString("UserHeadUrl", value).apply();
	}

	/**
	 * 0 when no role has been stored yet.
	 */
	public static int getRoleType(Context context) {
		return sp(context).getInt("RoleType", 0);
	}

	public static void setRoleType(Context context, int value) {
		sp(context).edit().putInt("RoleType", value).apply();
	}

	public static String getIdentifyCode(Context context) {
		return sp(context).getString("IdentifyCode", "");
	}

	public static void setIdentifyCode(Context context, String value) {
		sp(context).edit().putString("IdentifyCode", value).apply();
	}

	public static boolean getAutoLoginState(Context context) {
		return sp(context).getBoolean("AutoLoginState", false);
	}

	public static void setAutoLoginState(Context context, boolean value) {
		sp(context).edit().putBoolean("AutoLoginState", value).apply();
	}

	public static boolean getSoundFlag(Context context) {
		return sp(context).getBoolean("SoundFlag", true);
	}

	public static void setSoundFlag(Context context, boolean value) {
		sp(context).edit().putBoolean("SoundFlag", value).apply();
	}

	/**
	 * Held as text, so the "no fix" check is a string compare: a stored "0.0" differs from "0" and
	 * would not read as missing.
	 */
	public static String getLat(Context context) {
		return sp(context).getString("Lat", "0");
	}

	public static void setLat(Context context, String value) {
		sp(context).edit().putString("Lat", value).apply();
	}

	public static String getLng(Context context) {
		return sp(context).getString("Lng", "0");
	}

	public static void setLng(Context context, String value) {
		sp(context).edit().putString("Lng", value).apply();
	}

	/**
	 * Unlike the other Gps* values this is a long. It is 0 before the first fix, and reading this
	 * key with getInt would throw ClassCastException.
	 */
	public static long getGpsTime(Context context) {
		return sp(context).getLong("GpsTime", 0);
	}

	public static void setGpsTime(Context context, long value) {
		sp(context).edit().putLong("GpsTime", value).apply();
	}

	public static String getGpsLocation(Context context) {
		return sp(context).getString("GpsLocation", "");
	}

	public static void setGpsLocation(Context context, String value) {
		sp(context).edit().putString("GpsLocation", value).apply();
	}

	public static String getGpsSpeed(Context context) {
		return sp(context).getString("GpsSpeed", "");
	}

	public static void setGpsSpeed(Context context, String value) {
		sp(context).edit().putString("GpsSpeed", value).apply();
	}

	public static String getGpsBearing(Context context) {
		return sp(context).getString("GpsBearing", "");
	}

	public static void setGpsBearing(Context context, String value) {
		sp(context).edit().putString("GpsBearing", value).apply();
	}

	public static String getGpsSignal(Context context) {
		return sp(context).getString("GpsSignal", "");
	}

	public static void setGpsSignal(Context context, String value) {
		sp(context).edit().putString("GpsSignal", value).apply();
	}

	/**
	 * The "0" default lets a caller parse the value as a number before any fix, where "" would
	 * make Double.parseDouble throw.
	 */
	public static String getGpsAccuracy(Context context) {
		return sp(context).getString("GpsAccuracy", "0");
	}

	public static void setGpsAccuracy(Context context, String value) {
		sp(context).edit().putString("GpsAccuracy", value).apply();
	}

	public static void setCollectInterval(Context context, int value) {
		sp(context).edit().putInt("CollectInterval", value).apply();
	}

	/**
	 * Seconds. Only an absent key yields 60: a stored 0 comes back as 0 and is not replaced by the
	 * default.
	 */
	public static int getUploadInterval(Context context) {
		return sp(context).getInt("UploadInterval", 60);
	}

	public static void setUploadInterval(Context context, int value) {
		sp(context).edit().putInt("UploadInterval", value).apply();
	}

	/**
	 * Metres. The same rule applies here: 200 only while the key is absent.
	 */
	public static int getCollectPrecision(Context context) {
		return sp(context).getInt("CollectPrecision", 200);
	}

	public static void setCollectPrecision(Context context, int value) {
		sp(context).edit().putInt("CollectPrecision", value).apply();
	}
}
