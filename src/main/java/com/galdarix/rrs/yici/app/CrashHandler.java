package com.galdarix.rrs.yici.app;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: it logs the crash and then hands it on to the
 * handler that was set before (the platform's, or Bugly's), which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler previous;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Installing twice would make this handler its own previous one.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e(TAG, "Uncaught exception in thread " + t.getName(), e);
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
