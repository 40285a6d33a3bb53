package com.galdarix.rrs.yici.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdarix.rrs.BaseApp;

/**
 * Key/value access to the app's prefs file "yici_sharepreference" (the same file as
 * SharedPreferencesUtils) without passing a Context: it uses the Application.
 */
public class SharedPrefsUtil {

	private static SharedPrefsUtil instance;

	private final Context app;
	private final SharedPreferences sp;

	private SharedPrefsUtil(Context context) {
		app = context;
		sp = context.getSharedPreferences("yici_sharepreference", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefsUtil getInstance() {
		// A new Application (each Robolectric run makes one) gets a new instance.
		if (instance == null || instance.app != BaseApp.getApp()) {
			instance = new SharedPrefsUtil(BaseApp.getApp());
		}
		return instance;
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	/**
	 * The stored String, or "" when there is none.
	 */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
