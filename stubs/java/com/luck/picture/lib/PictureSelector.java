/*
 * Stand-in for PictureSelector's PictureSelector: create(activity).openGallery(mimeType) starts a selection,
 * because the served PictureSelector (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

	private final Activity activity;

	private PictureSelector(Activity activity) {
		this.activity = activity;
	}

	public static PictureSelector create(Activity activity) {
		return new PictureSelector(activity);
	}

	/** mimeType: PictureMimeType.ofAll/ofImage/ofVideo/ofAudio (0-3). */
	public PictureSelectionModel openGallery(int mimeType) {
		return new PictureSelectionModel(activity, mimeType);
	}
}
