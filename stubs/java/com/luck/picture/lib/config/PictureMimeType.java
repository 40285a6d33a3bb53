/*
 * Stand-in for PictureSelector's PictureMimeType: the media kinds openGallery() takes, because the served
 * PictureSelector (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

	public static int ofAll() {
		return 0;
	}

	public static int ofImage() {
		return 1;
	}

	public static int ofVideo() {
		return 2;
	}

	public static int ofAudio() {
		return 3;
	}
}
