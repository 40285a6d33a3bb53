/*
 * Stand-in for PictureSelector's LocalMedia: one picked file (a copy in the app's cache) and, when compression was
 * asked for, the compressed file, because the served PictureSelector (v2.7.3) needs AndroidX, which the app does
 * not use.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

	private final String path;
	private final String compressPath;

	public LocalMedia(String path, String compressPath) {
		this.path = path;
		this.compressPath = compressPath;
	}

	public String getPath() {
		return path;
	}

	public String getCompressPath() {
		return compressPath;
	}
}
