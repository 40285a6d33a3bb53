package com.galdarix.rrs.http;

import android.content.Context;

import java.io.File;

/**
 * Holds the directory Kalle's disk cache store uses, under the app's cache dir.
 */
public class KalleCache {

	private static KalleCache instance;

	public final String PATH_APP_CACHE;

	private KalleCache(Context context) {
		PATH_APP_CACHE = new File(context.getCacheDir(), "kalle").getAbsolutePath();
	}

	public static synchronized KalleCache get(Context context) {
		if (instance == null) {
			instance = new KalleCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Creates the cache directory if it is not there yet.
	 */
	public void initFileDir() {
		new File(PATH_APP_CACHE).mkdirs();
	}
}
