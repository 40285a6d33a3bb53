package com.galdarix.rrs.utils;

import android.os.SystemClock;

/**
 * Holds the app-wide guard against taps that come too quickly one after another.
 */
public class OnDoubleClickListener {

	public static class CanClick {

		private static final long MIN_INTERVAL_MS = 500;
		// -1: nothing tapped yet, so the first tap always passes.
		private static long lastClickTime = -1;

		/**
		 * True when this tap comes less than 500 ms after the last tap let through, so it must be dropped;
		 * otherwise the tap is recorded and false is returned.
		 */
		public static boolean NoClick() {
			long now = SystemClock.elapsedRealtime();
			if (lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS) {
				return true;
			}
			lastClickTime = now;
			return false;
		}
	}
}
