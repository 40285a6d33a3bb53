/*
 * Stand-in for JPush's JPushInterface (init, setDebugMode, onResume, onPause, stopPush): the push channel is the
 * maker's server, which cannot be had here, so there is nothing to register with, count or stop; the calls only let
 * the app's code run. Pushes reach the app's MyReceiver as the real broadcasts ("cn.jpush.android.intent.*").
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}
}
