/*
 * Stand-in for PictureSelector's PictureConfig: the selectionMode values, because the served PictureSelector
 * (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

	public static final int SINGLE = 1;
	public static final int MULTIPLE = 2;
}
