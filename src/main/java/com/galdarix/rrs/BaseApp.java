package com.galdarix.rrs;

import android.app.Application;

/**
 * Base Application of the app. It keeps a static handle to itself and runs the set-up hooks
 * that the app overrides (Umeng, Kalle, toast, Fragmentation) once, in onCreate.
 */
public abstract class BaseApp extends Application {

	private static Application app;

	/**
	 * The running Application; null before onCreate.
	 */
	public static Application getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the hooks run, since they read getApp().
		app = this;
		initUmeng();
		initKalle();
		initToast();
		initFragmentation();
	}

	protected abstract void initUmeng();

	protected abstract void initKalle();

	protected abstract void initToast();

	protected abstract void initFragmentation();
}
