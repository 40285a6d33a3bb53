/*
 * Stand-in for Umeng's UpdateConfig (setDebug only): the Umeng update SDK checks for new versions on its maker's
 * server, which cannot be had, and no registry serves it; the app calls nothing else of it, so the debug switch has
 * nothing to act on.
 */
package com.umeng.update;

public class UpdateConfig {

	public static void setDebug(boolean debug) {
	}
}
